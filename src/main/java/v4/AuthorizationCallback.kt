/*
 * Reads a status int and then a string from each incoming transaction. Status 0 sets the string as
 * the result. Any other status fails the result, with a message naming the kind's request and the
 * status. The short constructor means kind 2.
 */
package v4

import android.os.Binder
import android.os.Parcel
import pending.TaskResult

/** Receives the status and result of an authorization (2), sign-in intent (1) or begin sign-in (0) request. */
class AuthorizationCallback(val api: IdentityApi, val result: TaskResult, val kind: Int) : Binder() {
    constructor(api: IdentityApi, result: TaskResult) : this(api, result, 2)

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val status = data.readInt()
        val answer = data.readString()
        if (status == 0) result.set(answer)
        else result.setException(IllegalStateException("${when (kind) { 2 -> "Authorization"; 1 -> "Sign-in intent"; else -> "Begin sign-in" }} failed: status $status"))
        return true
    }
}
