package channels

// A trySend that could not deliver its element.
open class FailedResult
