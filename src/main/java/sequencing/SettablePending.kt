/*
 * A future that can be completed from another future and then mirrors that future's outcome.
 */
package sequencing

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.ListenableFuture

class SettablePending : AbstractFuture<Any?>() {
    public override fun setFuture(future: ListenableFuture<out Any?>): Boolean = super.setFuture(future)
}
