package sequencing

import com.google.common.util.concurrent.AbstractFuture

class TrustedTask : AbstractFuture<Any?>(), Runnable {
    var runner: Runnable? = null
    override fun run(): Unit = TODO()
}
