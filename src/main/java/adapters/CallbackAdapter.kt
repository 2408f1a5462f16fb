package adapters

import input.KeyHandledCallback

// Kind 8: hands a reply's handled value to the key callback.
class CallbackAdapter(val kind: Int, val callback: KeyHandledCallback) {
    fun onReply(handled: Boolean) = callback.onKeyHandled(handled)
}
