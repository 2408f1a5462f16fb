package app.tasks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.InputEvent
import androidx.lifecycle.q0_2
import app.storage.Dispatcher
import app.storage.Wrapper
import arrays.ArrayLists
import callbacks.ErrorReporter
import channels.BufferedChannel
import channels.ClosedResult
import channels.FailedResult
import channels.ProducerCoroutine
import com.google.android.gms.internal.measurement.j1_2
import com.google.android.gms.internal.measurement.of
import continuations.Continuation
import core.Failure
import core.ResultValues
import core.UnitValue
import datastore.Data
import datastore.DataFlowCompletion
import datastore.DataStoreImpl
import datastore.Final
import datastore.MulticastFileObserver
import datastore.ObserverHandle
import datastore.ReadException
import datastore.State
import datastore.StoreLambda
import datastore.UnInitialized
import datastore.UpdateMessage
import flows.ChannelFlow
import flows.FlowChannels
import flow.DataCollector as FlowCollector
import flows.StateFlow
import flow.FailingCollector as ThrowingCollector
import functions.TwoArgFunction
import holders.ShareHolder
import initializer.MapsSdk
import intrinsics.CoroutineSingletons
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import jobs.Builders
import jobs.CompletableDeferredImpl
import jobs.CoroutineDispatcher
import jobs.CoroutineScope
import jobs.CoroutineStart
import lambdas.SuspendLambda
import layout.WindowAdapter
import maps.MapInitializer
import measure.MeasurementApi
import messages.PluginError
import messages.RendererType
import observers.FileChangeCallback
import dispatch.Dispatcher as FlowOperator
import app.concurrent.DirectExecutor
import produce.ProduceKt
import replies.Replies
import results.ResultKt
import share.ShareService
import sharing.ShareRequest
import sharing.ShareState
import sharing.SuspendStep
import strings.Strings
import transforms.TransformLambda
import work.SuspendTask
import wrappers.AtomicCounter
import wrappers.WrappedFlow

class BackgroundTask : SuspendLambda, TwoArgFunction {

    var label: Int = 0

    // Selects which of the merged coroutine bodies this instance runs.
    val chromeBreakerWakeLock: Int

    var downloadWebpage: Any? = null

    var addToBuffer: Any? = null

    val setupPendingIntent: Any?

    constructor(store: DataStoreImpl, transform: TwoArgFunction, completion: Continuation?) : super(2, completion) {
        // The two-argument constructor always runs the store-update body (kind 6); the transform
        // must be a SuspendLambda, or the cast fails.
        chromeBreakerWakeLock = 6
        addToBuffer = store
        setupPendingIntent = transform as SuspendLambda
    }

    constructor(first: Any?, second: Any?, completion: Continuation?, kind: Int) : super(2, completion) {
        chromeBreakerWakeLock = kind
        addToBuffer = first
        setupPendingIntent = second
    }

    constructor(target: Any?, completion: Continuation?, kind: Int) : super(2, completion) {
        chromeBreakerWakeLock = kind
        setupPendingIntent = target
    }

    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation?, kind: Int) : super(2, completion) {
        chromeBreakerWakeLock = kind
        downloadWebpage = first
        addToBuffer = second
        setupPendingIntent = third
    }

    /**
     * This copies the captured fields into a fresh instance of the same kind. For kinds 0, 4, 5, 6
     * and 7 the receiver goes into downloadWebpage as well.
     */
    override fun create(someString: Any?, subscribeTo: Continuation?): Continuation {
        when (chromeBreakerWakeLock) {
            0 -> {
                val task = BackgroundTask(addToBuffer as WindowTracker?, setupPendingIntent as Activity?, subscribeTo, 0)
                task.downloadWebpage = someString
                return task
            }
            1 -> return BackgroundTask(downloadWebpage as MapInitializer?, addToBuffer as RendererType?, setupPendingIntent as Wrapper?, subscribeTo, 1)
            2 -> return BackgroundTask(downloadWebpage as ShareService?, addToBuffer as ShareRequest?, setupPendingIntent as Map<*, *>?, subscribeTo, 2)
            3 -> return BackgroundTask(downloadWebpage as MeasurementApi?, addToBuffer as Uri?, setupPendingIntent as InputEvent?, subscribeTo, 3)
            4 -> {
                val task = BackgroundTask(addToBuffer as FlowCollector?, setupPendingIntent as ChannelFlow?, subscribeTo, 4)
                task.downloadWebpage = someString
                return task
            }
            5 -> {
                val task = BackgroundTask(setupPendingIntent as DataStoreImpl?, subscribeTo, 5)
                task.downloadWebpage = someString
                return task
            }
            6 -> {
                val task = BackgroundTask(addToBuffer as DataStoreImpl, (setupPendingIntent as SuspendLambda) as TwoArgFunction, subscribeTo)
                task.downloadWebpage = someString
                return task
            }
            else -> {
                val task = BackgroundTask(setupPendingIntent as File?, subscribeTo, 7)
                task.downloadWebpage = someString
                return task
            }
        }
    }

    override fun invokeSuspend(key: Any?): Any? {
        when (chromeBreakerWakeLock) {
            0 -> {
                val intent = addToBuffer as WindowTracker
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                // label 0 means not yet started and 1 means resumed after the first suspension.
                // Any other value means resume happened in a state this body never set.
                if (state != 0) {
                    if (state != 1) {
                        j1_2.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(key)
                } else {
                    ResultKt.throwOnFailure(key)
                    val user = downloadWebpage as ProducerCoroutine
                    val callback = SendingConsumer(0, user)
                    (intent.adapter as WindowAdapter).addListener(setupPendingIntent as Activity, DirectExecutor(), callback)
                    val double = UnregisterAction(0, intent, callback)
                    label = 1
                    // The producer stays open until its channel closes. Then the unregister action
                    // removes the same callback that was registered above.
                    if (ProduceKt.awaitClose(user, double, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }

            1 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                var list: List<*>? = null
                var failure: Throwable? = null
                if (state != 0) {
                    if (state != 1) {
                        j1_2.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultKt.throwOnFailure(key)
                        list = Replies.wrapResult(key)
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    ResultKt.throwOnFailure(key)
                    try {
                        val initializer = downloadWebpage as MapInitializer
                        val rendererType = addToBuffer as RendererType?
                        label = 1
                        // A second call is refused while a call is in flight or after
                        // initialization has finished. It is answered through reply with a
                        // PluginError triple and never reaches the SDK.
                        if (initializer.initialized || MapInitializer.pendingContinuation != null) {
                            throw PluginError("Renderer already initialized",
                                "Renderer initialization called multiple times", null)
                        }
                        // This is stored before initialize runs, so the SDK's completion can
                        // resume this coroutine. The branch then returns suspended
                        // unconditionally.
                        MapInitializer.pendingContinuation = this
                        // The renderer code is 0 for a null type, 1 for ordinal 0 and 2 for
                        // ordinal 1. Any other ordinal raises IncompatibleClassChangeError, which
                        // is reported like any other failure.
                        var renderer = 0
                        if (rendererType != null) {
                            val ordinal = rendererType.ordinal
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    throw IncompatibleClassChangeError()
                                }
                                renderer = 2
                            } else {
                                renderer = 1
                            }
                        }
                        MapsSdk.initialize(initializer.context as Context, renderer, initializer)
                        return suspended
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Failures are sent as a three-element list. A PluginError gives code, message and
                // details. Anything else gives the simple class name, toString() and a "Cause: …,
                // Stacktrace: …" string.
                val error = failure
                if (error != null) {
                    list = if (error is PluginError) {
                        ArrayLists.asList(arrayOf<Any?>(error.code, error.errorMessage, error.details))
                    } else {
                        ArrayLists.asList(arrayOf<String?>(error.javaClass.simpleName, error.toString(),
                            Strings.concat("Cause: ", error.cause, ", Stacktrace: ",
                                Log.getStackTraceString(error))))
                    }
                }
                (setupPendingIntent as Wrapper).reply(list)
                return UnitValue.INSTANCE
            }

            2 -> {
                val unit = UnitValue.INSTANCE
                val result = addToBuffer as ShareRequest
                val callback = result.callback as ErrorReporter
                val holder = result.holder as ShareHolder
                val service = downloadWebpage as ShareService
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                var value = key
                var failure: Throwable? = null
                if (state != 0) {
                    if (state != 1) {
                        j1_2.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    try {
                        ResultKt.throwOnFailure(value)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    ResultKt.throwOnFailure(value)
                    try {
                        val dispatcher = service.dispatcher as CoroutineDispatcher
                        val step = SuspendStep(service, setupPendingIntent as Map<*, *>?, null)
                        label = 1
                        // The share intent is built on the service's dispatcher. The resulting
                        // Intent? goes to startIntent on resumption.
                        value = Builders.withContext(dispatcher, step, this)
                        if (value === suspended) {
                            return suspended
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                if (failure == null) {
                    try {
                        ShareService.startIntent(service, value as Intent?)
                        val error = ResultValues.exceptionOrNull(unit)
                        if (error == null) {
                            return unit
                        }
                        val shareState = holder.state as ShareState
                        shareState.finished.set(true)
                        shareState.pending = null
                        callback.error("Share failed", error.message, error)
                        return unit
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Any failure, whether from building or from starting the intent, marks the share
                // finished and clears the pending entry before the callback hears "Share failed".
                val failed = Failure(failure)
                val error = ResultValues.exceptionOrNull(failed)
                if (error == null) {
                    return unit
                }
                val shareState = holder.state as ShareState
                shareState.finished.set(true)
                shareState.pending = null
                callback.error("Share failed", error.message, error)
                return unit
            }

            3 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        j1_2.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(key)
                } else {
                    ResultKt.throwOnFailure(key)
                    val manager = (downloadWebpage as MeasurementApi).manager
                    val uri = addToBuffer as Uri
                    val inputEvent = setupPendingIntent as InputEvent?
                    label = 1
                    // The body suspends until the source registration completes. A failure
                    // surfaces through throwOnFailure on resumption.
                    if (manager.registerSource(uri, inputEvent, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }

            4 -> {
                val unit = UnitValue.INSTANCE
                val user = downloadWebpage as CoroutineScope?
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        j1_2.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultKt.throwOnFailure(key)
                } else {
                    ResultKt.throwOnFailure(key)
                    val result = addToBuffer as FlowCollector
                    val subscribeToUser = setupPendingIntent as ChannelFlow
                    val context = subscribeToUser.context
                    val mistDie = subscribeToUser.capacity
                    // A capacity of -3 is passed to the channel as -2; every other value is
                    // unchanged. For example, 64 stays 64 and -3 becomes -2.
                    val produceCapacity = if (mistDie == -3) -2 else mistDie
                    val overflow = subscribeToUser.onBufferOverflow
                    val resembleFree = CoroutineStart.ATOMIC
                    val block = SuspendTask(subscribeToUser, null, 7)
                    val seagullName = androidx.datastore.preferences.protobuf.j1_2.a(produceCapacity, overflow, 4)
                    val newContext = Builders.newCoroutineContext(user, context)
                    val zone = ProducerCoroutine(newContext, seagullName)
                    zone.start(resembleFree, zone, block)
                    // The scope is dropped before suspending, so it is not held while emitAll
                    // runs.
                    downloadWebpage = null
                    label = 1
                    val emitted = FlowChannels.emitAllImpl(result, zone, true, this)
                    // A non-suspended result from emitAll counts as completion, so only
                    // COROUTINE_SUSPENDED leaves this step pending.
                    if ((if (emitted !== suspended) unit else emitted) === suspended) {
                        return suspended
                    }
                }
                return unit
            }

            5 -> {
                val unit = UnitValue.INSTANCE
                val intent = setupPendingIntent as DataStoreImpl
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                val user: FlowCollector
                val psychology: State
                if (state != 0 && state != 1) {
                    if (state != 2) {
                        if (state == 3) {
                            ResultKt.throwOnFailure(key)
                            return unit
                        }
                        j1_2.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    psychology = addToBuffer as Data
                    user = downloadWebpage as FlowCollector
                    ResultKt.throwOnFailure(key)
                } else {
                    var value = key
                    if (state != 0) {
                        user = downloadWebpage as FlowCollector
                        ResultKt.throwOnFailure(value)
                    } else {
                        ResultKt.throwOnFailure(value)
                        user = downloadWebpage as FlowCollector
                        // The collector is kept in a field so it survives the suspension in
                        // withContext. State 1 reloads it from there.
                        downloadWebpage = user
                        label = 1
                        // The first read runs on the store's own scope context. Its State decides
                        // whether any value is emitted before the change stream is followed.
                        val read = Builders.withContext(intent.scope.coroutineContext(), StoreLambda(intent, null, 2), this)
                        if (read === suspended) {
                            return suspended
                        }
                        value = read
                    }
                    psychology = value as State
                    // Data is emitted immediately. UnInitialized goes to the error path,
                    // ReadException rethrows the stored read failure, and Final ends the flow with
                    // nothing emitted.
                    if (psychology is Data) {
                        val data = psychology
                        val first = data.value
                        downloadWebpage = user
                        addToBuffer = data
                        label = 2
                        if ((suspend { user.emit(first) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } else {
                        if (psychology is UnInitialized) {
                            j1_2.p("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                            return null
                        }
                        if (psychology is ReadException) {
                            throw psychology.readException
                        }
                        if (psychology is Final) {
                            return unit
                        }
                    }
                }

                val stateFlow = intent.inMemoryCache.state as StateFlow
                val reader = StoreLambda(intent, null, 0)
                val combined = FlowOperator(6, reader, stateFlow)
                val transform = TransformLambda(2, null, 1)
                val transformed = FlowOperator(9, combined, transform)
                // The state read at the start is handed to the filter step of the change stream.
                val filter = SuspendStep(psychology, null, 4)
                val filtered = FlowOperator(8, transformed, filter)
                val wrapped = WrappedFlow(filtered)
                val completion = DataFlowCompletion(intent, null)
                val flow = FlowOperator(5, wrapped, completion)
                // Both fields are cleared before the long-running collect, so neither the
                // collector nor the first Data is retained by this frame.
                downloadWebpage = null
                addToBuffer = null
                label = 3
                // A ThrowingCollector throws its stored exception here, before any collection
                // starts.
                if (user is ThrowingCollector) {
                    throw user.exception
                }
                val collected = (suspend { flow.collect(user) }).startCoroutineUninterceptedOrReturn(this)
                if ((if (collected !== suspended) unit else collected) === suspended) {
                    return suspended
                }
                return unit
            }

            6 -> {
                val store = addToBuffer as DataStoreImpl
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        ResultKt.throwOnFailure(key)
                        return key
                    }
                    j1_2.p("call to 'resume' before 'invoke' with coroutine")
                } else {
                    ResultKt.throwOnFailure(key)
                    val scope = downloadWebpage as CoroutineScope
                    val ack = CompletableDeferredImpl(true)
                    ack.initParentJob(null)
                    // The state is read before the message is queued, so the update carries the
                    // state the caller saw.
                    val current = store.inMemoryCache.currentState()
                    val message = UpdateMessage((setupPendingIntent as SuspendLambda) as TwoArgFunction, ack, current, scope.coroutineContext())
                    val actor: Dispatcher = store.writeActor
                    // trySend never suspends. A ClosedResult rethrows the channel's cause, or a
                    // closed-normally error when there is none. A FailedResult that is not closed
                    // skips the launch and reaches the "Check failed." path.
                    val sendResult = (actor.messageQueue as BufferedChannel).trySend(message)
                    if (sendResult is ClosedResult) {
                        val cause = sendResult.cause
                        throw if (cause == null) of("Channel was closed normally") else cause
                    }
                    if (sendResult !is FailedResult) {
                        // Only the sender that moves the pending count from 0 to 1 launches the
                        // actor's consumer. Later senders see a non-zero count and rely on that
                        // consumer already running, so one consumer serves a burst of messages.
                        if (((actor.remainingMessages as AtomicCounter).counter as AtomicInteger).getAndIncrement() == 0) {
                            Builders.launch(actor.scope as CoroutineScope, SuspendTask(actor, null, 13))
                        }
                        label = 1
                        // The caller waits on ack, and this body returns whatever value ack is
                        // completed with.
                        var value = ack.awaitInternal(this)
                        if (value === suspended) {
                            value = suspended
                        }
                        return value
                    }
                    j1_2.p("Check failed.")
                }
                return null
            }

            else -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                val intent: ProducerCoroutine
                val handle: ObserverHandle
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ResultKt.throwOnFailure(key)
                            return UnitValue.INSTANCE
                        }
                        j1_2.p("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    handle = addToBuffer as ObserverHandle
                    intent = downloadWebpage as ProducerCoroutine
                    if (key is Failure) q0_2(2, handle).invoke()
                    ResultKt.throwOnFailure(key)
                } else {
                    ResultKt.throwOnFailure(key)
                    intent = downloadWebpage as ProducerCoroutine
                    // The file must have a parent directory. Observers are keyed by that
                    // directory's canonical path, so different paths to the same directory share
                    // one observer.
                    val scannedBodyparts = setupPendingIntent as File
                    val upstreamUrl = FileChangeCallback(2, scannedBodyparts, intent)
                    val parentFile = scannedBodyparts.parentFile
                    val abilityRegex = parentFile.canonicalFile.path
                    // One shared observer per directory; watching starts with its first listener.
                    synchronized(MulticastFileObserver.lock) {
                        val observers = MulticastFileObserver.observers
                        var existing = observers.get(abilityRegex)
                        if (existing == null) {
                            existing = MulticastFileObserver(abilityRegex)
                            observers.put(abilityRegex, existing)
                        }
                        val withLooseEndQuestionTags = existing as MulticastFileObserver
                        withLooseEndQuestionTags.unsafeCommunalUdsSet.add(upstreamUrl)
                        // Watching starts only when the listener set first grows to one; later
                        // listeners join an observer that is already watching.
                        if (withLooseEndQuestionTags.unsafeCommunalUdsSet.size == 1) {
                            withLooseEndQuestionTags.startWatching()
                        }
                    }
                    handle = ObserverHandle(abilityRegex, upstreamUrl)
                    val unit = UnitValue.INSTANCE
                    downloadWebpage = intent
                    addToBuffer = handle
                    label = 1
                    // One Unit is sent before any file event, so collectors get an initial signal
                    // right away. If the collection has ended already, the listener is removed again.
                    val sent = try {
                        intent.channel.send(unit, this)
                    } catch (e: Throwable) {
                        q0_2(2, handle).invoke()
                        throw e
                    }
                    if (sent === suspended) {
                        return suspended
                    }
                }
                val closeAction = q0_2(2, handle)
                downloadWebpage = null
                addToBuffer = null
                label = 2
                // The producer stays open until its channel closes, then runs closeAction with the
                // handle that identifies this listener.
                if (ProduceKt.awaitClose(intent, closeAction, this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
        }
    }

    /**
     * Each call builds a fresh instance and runs its first step with Unit, so instances are not
     * shared between invocations.
     */
    override fun invoke(someString: Any?, subscribeTo: Any?): Any? {
        return when (chromeBreakerWakeLock) {
            0 -> (create(someString as ProducerCoroutine?, subscribeTo as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            1 -> (create(someString as CoroutineScope?, subscribeTo as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            2 -> (create(someString as CoroutineScope?, subscribeTo as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            3 -> (create(someString as CoroutineScope?, subscribeTo as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            4 -> (create(someString as CoroutineScope?, subscribeTo as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            5 -> (create(someString as FlowCollector?, subscribeTo as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            6 -> (create(someString as CoroutineScope?, subscribeTo as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            else -> (create(someString as ProducerCoroutine?, subscribeTo as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
        }
    }
}
