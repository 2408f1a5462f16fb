package datastore

import functions.TwoArgFunction
import jobs.CompletableDeferredImpl
import kotlin.coroutines.CoroutineContext

// One queued update: the transform, the ack it completes, the state the caller saw and its context.
class UpdateMessage(val transform: TwoArgFunction, val ack: CompletableDeferredImpl, val lastState: State, val callerContext: CoroutineContext)
