package v4

import android.os.Binder
import pending.TaskResult

class AuthorizationCallback(val api: IdentityApi, val result: TaskResult, val kind: Int) : Binder() {
    constructor(api: IdentityApi, result: TaskResult) : this(api, result, 2)
}
