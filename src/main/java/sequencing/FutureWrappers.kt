/*
 * Wraps a future so that cancelling the wrapper leaves the original future running.
 */
package sequencing

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

object FutureWrappers {
    fun nonCancelling(future: ListenableFuture<*>): ListenableFuture<*> = Futures.nonCancellationPropagating(future)
}
