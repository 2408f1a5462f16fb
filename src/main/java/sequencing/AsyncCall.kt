/*
 * A call that returns a future and may throw ExecutionException.
 */
package sequencing

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException

fun interface AsyncCall {
    @Throws(ExecutionException::class)
    fun call(): ListenableFuture<*>
}
