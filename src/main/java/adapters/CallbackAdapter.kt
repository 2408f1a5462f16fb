package adapters

import input.KeyHandledCallback

class CallbackAdapter(val kind: Int, val callback: KeyHandledCallback)
