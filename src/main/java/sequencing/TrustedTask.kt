package sequencing

import com.google.common.util.concurrent.AbstractFuture
import com.google.common.util.concurrent.ListenableFuture

/** A future that is also its own task: running it runs runner, unless it is already done. */
class TrustedTask : AbstractFuture<Any?>(), Runnable {
    var runner: Runnable? = null

    override fun run() {
        if (!isDone) runner?.run()
    }

    public override fun setFuture(future: ListenableFuture<out Any?>): Boolean = super.setFuture(future)
    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
}
