package continuations

// The continuation that explicit-form coroutine bodies pass as their last argument.
typealias Continuation = kotlin.coroutines.Continuation<Any?>
