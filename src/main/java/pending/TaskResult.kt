package pending

import com.google.common.util.concurrent.AbstractFuture

/** The completion sink of a remote call: completed once, with a result or a failure. */
class TaskResult : AbstractFuture<Any?>() {
    public override fun set(value: Any?): Boolean = super.set(value)
    public override fun setException(throwable: Throwable): Boolean = super.setException(throwable)
}
