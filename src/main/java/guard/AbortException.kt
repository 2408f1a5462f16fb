package guard

import java.util.concurrent.CancellationException

// Ends a collection early; owner is the collector that raised it.
class AbortException(val owner: Any?) : CancellationException("Flow was aborted, no more elements needed")
