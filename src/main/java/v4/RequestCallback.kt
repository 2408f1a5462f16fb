/*
 * Reads one status int from each incoming transaction. Status 0 completes the result with null.
 * Any other status fails it, with a message naming revoke access for kind 1 and clear token
 * otherwise.
 */
package v4

import android.os.Binder
import android.os.Parcel
import pending.TaskResult

/** Receives the status of a revoke-access (1) or clear-token (2) request. */
class RequestCallback(val kind: Int, val api: IdentityApi, val result: TaskResult) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val status = data.readInt()
        if (status == 0) result.set(null)
        else result.setException(IllegalStateException("${if (kind == 1) "Revoke access" else "Clear token"} failed: status $status"))
        return true
    }
}
