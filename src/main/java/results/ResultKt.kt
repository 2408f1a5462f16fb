/*
 * Rethrows the exception held by a Failure result; any other value passes silently.
 */
package results

import core.Failure

object ResultKt {
    fun throwOnFailure(result: Any?) {
        if (result is Failure) throw result.exception
    }
}
