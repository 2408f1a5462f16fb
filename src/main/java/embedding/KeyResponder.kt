/*
 * Takes a key event and a callback that receives whether it was handled.
 */
package embedding

import android.view.KeyEvent
import input.KeyHandledCallback

interface KeyResponder {
    fun handleEvent(event: KeyEvent, callback: KeyHandledCallback)
}
