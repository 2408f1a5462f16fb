/*
 * A future cancelled without interruption as it is built, shared as INSTANCE.
 */
package sequencing

import com.google.common.util.concurrent.AbstractFuture

class CancelledFuture : AbstractFuture<Any?>() {
    init {
        cancel(false)
    }

    companion object {
        val INSTANCE: CancelledFuture? = CancelledFuture()
    }
}
