/*
 * The state of one share: whether it has finished, and its pending call, if any.
 */
package sharing

import java.util.concurrent.atomic.AtomicBoolean

class ShareState {
    val finished = AtomicBoolean()
    var pending: Any? = null
}
