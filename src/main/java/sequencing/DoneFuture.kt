/*
 * Holds EMPTY, a shared future that is already complete with a null value.
 */
package sequencing

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

class DoneFuture {
    companion object {
        val EMPTY: ListenableFuture<*> = Futures.immediateVoidFuture()
    }
}
