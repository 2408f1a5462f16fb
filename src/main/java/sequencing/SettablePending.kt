package sequencing

import com.google.common.util.concurrent.AbstractFuture

class SettablePending : AbstractFuture<Any?>()
