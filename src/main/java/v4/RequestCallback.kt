package v4

import android.os.Binder
import pending.TaskResult

class RequestCallback(val kind: Int, val api: IdentityApi, val result: TaskResult) : Binder()
