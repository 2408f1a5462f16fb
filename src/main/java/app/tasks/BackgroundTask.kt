/*
 * Runs several unrelated suspend bodies from one lambda class, picked by kind: kind 0 feeds
 * listener callbacks from an Activity into a producer, 1 starts the maps renderer and replies
 * through a Wrapper, 2 builds and starts a share Intent, 3 registers a measurement source, 4 pipes
 * a ChannelFlow into a collector through a new producer, 5 emits a data store's current value and
 * then its updates, 6 queues an update on the store's write actor and awaits its acknowledgement,
 * and any other kind watches a file's directory. Callers go through invoke, which calls create to
 * copy the captured slots and the receiver into a fresh instance and then starts invokeSuspend
 * with Unit. Each body is a state machine keyed on label: it sets label before a suspending call,
 * returns COROUTINE_SUSPENDED if that call suspends, and on resumption reads its saved locals back
 * from slot0 and slot1. A label that a body does not expect raises IllegalStateException.
 */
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
import channels.ClosedResult
import channels.FailedResult
import channels.ProducerCoroutine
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
import flow.DataCollector
import flow.FailingCollector
import functions.TwoArgFunction
import holders.ShareHolder
import initializer.MapsSdk
import intrinsics.CoroutineSingletons
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import jobs.Builders
import jobs.CompletableDeferredImpl
import jobs.CoroutineDispatcher
import jobs.CoroutineScope
import jobs.CoroutineStart
import lambdas.SuspendLambda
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
import wrappers.WrappedFlow

class BackgroundTask : SuspendLambda, TwoArgFunction {

    /**
     * Resumption point of the body's state machine: 0 on the first call, then set to 1, 2 or 3
     * just before a suspending call, so the next invokeSuspend skips the steps already done; it is
     * never set back to 0.
     */
    var label: Int = 0

    // Selects which of the merged coroutine bodies this instance runs.
    val kind: Int

    // The receiver or captured values of a body, and the locals it keeps across a suspension;
    // what each slot holds depends on kind.
    var slot0: Any? = null

    var slot1: Any? = null

    /**
     * Holds the main captured value, which by kind is the Activity, Wrapper, Map, InputEvent,
     * ChannelFlow, store, transform or File; as a val it stays unchanged across every suspension.
     */
    val slot2: Any?

    constructor(store: DataStoreImpl, transform: TwoArgFunction, completion: Continuation?) : super(2, completion) {
        kind = 6
        slot1 = store
        slot2 = transform as SuspendLambda
    }

    /**
     * Two-capture form used by kinds 0 and 4; slot0 stays null until create puts the receiver
     * there.
     */
    constructor(first: Any?, second: Any?, completion: Continuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        slot1 = first
        slot2 = second
    }

    /**
     * One-capture form used by kinds 5 and 7, which keep the store or the File in slot2.
     */
    constructor(target: Any?, completion: Continuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        slot2 = target
    }

    /**
     * Three-capture form used by kinds 1, 2 and 3, which take no receiver and so fill all three
     * slots here.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation?, kind: Int) : super(2, completion) {
        this.kind = kind
        slot0 = first
        slot1 = second
        slot2 = third
    }

    /**
     * This copies the captured fields into a fresh instance of the same kind. For kinds 0, 4, 5, 6
     * and 7 the receiver goes into slot0 as well.
     */
    override fun create(value: Any?, completion: Continuation?): Continuation {
        when (kind) {
            0 -> {
                val task = BackgroundTask(slot1 as WindowTracker?, slot2 as Activity?, completion, 0)
                task.slot0 = value
                return task
            }
            1 -> return BackgroundTask(slot0 as MapInitializer?, slot1 as RendererType?, slot2 as Wrapper?, completion, 1)
            2 -> return BackgroundTask(slot0 as ShareService?, slot1 as ShareRequest?, slot2 as Map<*, *>?, completion, 2)
            3 -> return BackgroundTask(slot0 as MeasurementApi?, slot1 as Uri?, slot2 as InputEvent?, completion, 3)
            4 -> {
                val task = BackgroundTask(slot1 as DataCollector?, slot2 as ChannelFlow?, completion, 4)
                task.slot0 = value
                return task
            }
            5 -> {
                val task = BackgroundTask(slot2 as DataStoreImpl?, completion, 5)
                task.slot0 = value
                return task
            }
            6 -> {
                val task = BackgroundTask(slot1 as DataStoreImpl, slot2 as TwoArgFunction, completion)
                task.slot0 = value
                return task
            }
            else -> {
                // Every kind above 6 lands here, and the copy is built with kind 7, so it runs the
                // file-watching body.
                val task = BackgroundTask(slot2 as File?, completion, 7)
                task.slot0 = value
                return task
            }
        }
    }

    /**
     * Dispatches on kind to one body; each body returns Unit or the suspended marker, except kind
     * 6, which returns the value its acknowledgement completes with.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0 -> {
                val tracker = slot1 as WindowTracker
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                // Label 1 means awaitClose has returned, so the body only rethrows a failure and
                // finishes.
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    // The receiver passed to invoke is the producer whose channel the
                    // SendingConsumer callback feeds.
                    val producer = slot0 as ProducerCoroutine
                    val callback = SendingConsumer(0, producer)
                    // The listener is registered for the captured Activity before awaitClose is
                    // reached, so callbacks can flow as soon as the producer is collected.
                    tracker.adapter.addListener(slot2 as Activity, DirectExecutor(), callback)
                    // UnregisterAction is built with the same tracker and callback that were just
                    // registered; awaitClose runs it once the producer's channel is closed or
                    // cancelled.
                    val unregister = UnregisterAction(0, tracker, callback)
                    label = 1
                    if (ProduceKt.awaitClose(producer, unregister, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }

            1 -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                // list carries the reply and failure the caught error; one of the two paths below
                // fills them before the reply is sent.
                var list: List<*>? = null
                var failure: Throwable? = null
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    try {
                        ResultKt.throwOnFailure(result)
                        // On resumption, the value the stored continuation was resumed with goes
                        // through Replies.wrapResult, and the resulting list becomes the reply.
                        list = Replies.wrapResult(result)
                    } catch (e: Throwable) {
                        failure = e
                    }
                } else {
                    ResultKt.throwOnFailure(result)
                    try {
                        val initializer = slot0 as MapInitializer
                        val rendererType = slot1 as RendererType?
                        label = 1
                        // Only one initialization may be done or pending: a set flag or a stored
                        // continuation makes a second call throw PluginError, which is caught
                        // below and replied as an error triple.
                        if (initializer.initialized || MapInitializer.pendingContinuation != null) {
                            throw PluginError("Renderer already initialized",
                                "Renderer initialization called multiple times", null)
                        }
                        // The continuation is parked in a static field before the SDK call; the
                        // body then returns suspended and continues only when that stored
                        // continuation is resumed.
                        MapInitializer.pendingContinuation = this
                        // Renderer code is 0 when no type is given, 1 for the enum constant with
                        // ordinal 0 and 2 for ordinal 1; for example, a RendererType with ordinal
                        // 1 yields 2.
                        var renderer = 0
                        if (rendererType != null) {
                            val ordinal = rendererType.ordinal
                            if (ordinal != 0) {
                                if (ordinal != 1) {
                                    // An ordinal above 1 throws here, and the error is caught
                                    // below and replied like any other failure.
                                    throw IncompatibleClassChangeError()
                                }
                                renderer = 2
                            } else {
                                renderer = 1
                            }
                        }
                        // The initializer's context must be a Context, or the cast fails and that
                        // failure is replied as an error.
                        MapsSdk.initialize(initializer.context as Context, renderer, initializer)
                        return suspended
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Errors become a three-element list: a PluginError gives its code, message and
                // details, and any other Throwable gives its simple class name, its toString and a
                // text with the cause and stack trace; the reply is then sent on both paths.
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
                (slot2 as Wrapper).reply(list)
                return UnitValue.INSTANCE
            }

            2 -> {
                val unit = UnitValue.INSTANCE
                val request = slot1 as ShareRequest
                // The callback and holder come from the request and are used only when sharing
                // fails.
                val callback = request.callback as ErrorReporter
                val holder = request.holder as ShareHolder
                val service = slot0 as ShareService
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                var value = result
                var failure: Throwable? = null
                // Label 1 means the dispatcher step has finished; a failure is kept for the error
                // path, but CancellationException is rethrown so it is not reported as a failed
                // share.
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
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
                        // SuspendStep runs with the service and the captured map on the service's
                        // dispatcher, and its result is cast to the Intent that is started below.
                        val step = SuspendStep(service, slot2 as Map<*, *>?, null)
                        label = 1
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
                // On success the Intent is started, and any throw from that call joins the same
                // failure handling as an earlier error.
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
                // The failure is wrapped so that exceptionOrNull pulls it back out; then the share
                // state is marked finished and its pending entry cleared before the callback
                // receives 'Share failed' with the error's message.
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
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    val manager = (slot0 as MeasurementApi).manager
                    val uri = slot1 as Uri
                    // The InputEvent may be null and is passed on as it is.
                    val inputEvent = slot2 as InputEvent?
                    label = 1
                    // registerSource gets this instance as its continuation, so the body resumes
                    // at label 1 when registration ends and then only rethrows a failure.
                    if (manager.registerSource(uri, inputEvent, this) === suspended) {
                        return suspended
                    }
                }
                return UnitValue.INSTANCE
            }

            4 -> {
                val unit = UnitValue.INSTANCE
                val scope = slot0 as CoroutineScope?
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    val collector = slot1 as DataCollector
                    val channelFlow = slot2 as ChannelFlow
                    val context = channelFlow.context
                    val capacity = channelFlow.capacity
                    // A capacity of -3 is replaced by -2 before the channel is built, and any
                    // other capacity, for example 64, is passed on unchanged.
                    val produceCapacity = if (capacity == -3) -2 else capacity
                    val overflow = channelFlow.onBufferOverflow
                    val start = CoroutineStart.ATOMIC
                    val block = SuspendTask(channelFlow, null, 7)
                    // The channel is built from the adjusted capacity and the flow's overflow
                    // policy.
                    val channel = androidx.datastore.preferences.protobuf.j1_2.a(produceCapacity, overflow, 4)
                    // The producer's context combines the receiver scope with the flow's own
                    // context.
                    val newContext = Builders.newCoroutineContext(scope, context)
                    val producer = ProducerCoroutine(newContext, channel)
                    // ATOMIC start means the producer runs the SuspendTask block even if it is
                    // cancelled before it begins.
                    producer.start(start, producer, block)
                    // The scope is not needed after this point, so it is cleared before suspending
                    // and the suspended instance no longer references it.
                    slot0 = null
                    label = 1
                    // emitAllImpl moves the producer's elements into the collector; resumption at
                    // label 1 only rethrows a failure.
                    val emitted = FlowChannels.emitAllImpl(collector, producer, true, this)
                    if (emitted === suspended) {
                        return suspended
                    }
                }
                return unit
            }

            5 -> {
                val unit = UnitValue.INSTANCE
                val store = slot2 as DataStoreImpl
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                val collector: DataCollector
                val startState: State
                // Labels 0 and 1 share the read-and-emit path, label 2 resumes after the first
                // emit with collector and state restored from the slots, and label 3 is the end of
                // collection.
                if (state != 0 && state != 1) {
                    if (state != 2) {
                        if (state == 3) {
                            ResultKt.throwOnFailure(result)
                            return unit
                        }
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    startState = slot1 as Data
                    collector = slot0 as DataCollector
                    ResultKt.throwOnFailure(result)
                } else {
                    var value = result
                    if (state != 0) {
                        collector = slot0 as DataCollector
                        ResultKt.throwOnFailure(value)
                    } else {
                        ResultKt.throwOnFailure(value)
                        collector = slot0 as DataCollector
                        // The collector is stored before the suspending read, so that label 1 can
                        // restore it.
                        slot0 = collector
                        label = 1
                        // The current state is read on the store's scope context through a
                        // StoreLambda before anything is emitted.
                        val read = Builders.withContext(store.scope.coroutineContext(), StoreLambda(store, null, 2), this)
                        if (read === suspended) {
                            return suspended
                        }
                        value = read
                    }
                    startState = value as State
                    // Only a Data state emits its value first; UnInitialized and ReadException
                    // throw, Final ends without emitting, and any other state goes straight to the
                    // update flow.
                    if (startState is Data) {
                        val first = startState.value
                        slot0 = collector
                        // startState is saved across the emit because it is handed to the filter
                        // step built afterwards.
                        slot1 = startState
                        label = 2
                        if ((suspend { collector.emit(first) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                            return suspended
                        }
                    } else {
                        if (startState is UnInitialized) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        if (startState is ReadException) {
                            throw startState.readException
                        }
                        if (startState is Final) {
                            return unit
                        }
                    }
                }

                // The update chain starts from the in-memory cache's state; it is combined with a
                // StoreLambda reader, transformed, filtered by a step holding startState, wrapped,
                // and finished with a DataFlowCompletion for the store.
                val stateFlow = store.inMemoryCache.state
                val reader = StoreLambda(store, null, 0)
                val combined = FlowOperator(6, reader, stateFlow)
                val transform = TransformLambda(2, null, 1)
                val transformed = FlowOperator(9, combined, transform)
                val filter = SuspendStep(startState, null, 4)
                val filtered = FlowOperator(8, transformed, filter)
                val wrapped = WrappedFlow(filtered)
                val completion = DataFlowCompletion(store, null)
                val flow = FlowOperator(5, wrapped, completion)
                // Both slots are cleared before the last suspension, since label 3 reads nothing
                // back.
                slot0 = null
                slot1 = null
                label = 3
                // A FailingCollector throws its stored exception here, before any collection
                // starts.
                if (collector is FailingCollector) {
                    throw collector.exception
                }
                // Collection keeps the body suspended until the flow completes or fails; on
                // resumption at label 3, only a failure is rethrown.
                val collected = (suspend { flow.collect(collector) }).startCoroutineUninterceptedOrReturn(this)
                if (collected === suspended) {
                    return suspended
                }
                return unit
            }

            6 -> {
                val store = slot1 as DataStoreImpl
                val state = label
                if (state != 0) {
                    // At label 1 the acknowledged value becomes the body's result, so the caller
                    // of the update gets what the write actor completed ack with.
                    if (state == 1) {
                        ResultKt.throwOnFailure(result)
                        return result
                    }
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                } else {
                    ResultKt.throwOnFailure(result)
                    val scope = slot0 as CoroutineScope
                    // ack carries the update's outcome back to this coroutine and is given no
                    // parent job.
                    val ack = CompletableDeferredImpl(true)
                    ack.initParentJob(null)
                    val current = store.inMemoryCache.currentState()
                    // The message bundles the transform, ack, the cache's current state and the
                    // caller's coroutine context, so the actor has everything it needs without
                    // this coroutine.
                    val message = UpdateMessage(slot2 as TwoArgFunction, ack, current, scope.coroutineContext())
                    val actor: Dispatcher = store.writeActor
                    val sendResult = actor.messageQueue.trySend(message)
                    // A closed queue throws its close cause when one is set.
                    if (sendResult is ClosedResult) {
                        val cause = sendResult.cause
                        throw if (cause == null) of("Channel was closed normally") else cause
                    }
                    if (sendResult !is FailedResult) {
                        // Only the send that finds the counter at 0 launches SuspendTask on the
                        // actor's scope; sends made while the count is above 0 only increment it.
                        if (actor.remainingMessages.counter.getAndIncrement() == 0) {
                            Builders.launch(actor.scope, SuspendTask(actor, null, 13))
                        }
                        label = 1
                        // awaitInternal either returns the value at once or returns the suspended
                        // marker, in which case the value comes back as result at label 1.
                        return ack.awaitInternal(this)
                    }
                    // A failed send that is not a close ends here with an IllegalStateException.
                    throw IllegalStateException("Check failed.")
                }
            }

            else -> {
                val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
                val state = label
                val producer: ProducerCoroutine
                val handle: ObserverHandle
                if (state != 0) {
                    if (state != 1) {
                        if (state == 2) {
                            ResultKt.throwOnFailure(result)
                            return UnitValue.INSTANCE
                        }
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // Label 1 resumes after the initial send; if the send failed, q0_2 on the
                    // handle runs here just as on a direct throw, and then the failure is
                    // rethrown.
                    handle = slot1 as ObserverHandle
                    producer = slot0 as ProducerCoroutine
                    if (result is Failure) q0_2(2, handle).invoke()
                    ResultKt.throwOnFailure(result)
                } else {
                    ResultKt.throwOnFailure(result)
                    producer = slot0 as ProducerCoroutine
                    val file = slot2 as File
                    val listener = FileChangeCallback(2, file, producer)
                    val parentFile = file.parentFile
                    // The observer key is the canonical path of the file's parent directory, so
                    // two files in one directory share a single observer and its listener set.
                    val directoryPath = parentFile.canonicalFile.path
                    // One shared observer per directory; watching starts with its first listener.
                    synchronized(MulticastFileObserver.lock) {
                        val observers = MulticastFileObserver.observers
                        var existing = observers.get(directoryPath)
                        if (existing == null) {
                            existing = MulticastFileObserver(directoryPath)
                            observers.put(directoryPath, existing)
                        }
                        val observer = existing as MulticastFileObserver
                        observer.listeners.add(listener)
                        if (observer.listeners.size == 1) {
                            observer.startWatching()
                        }
                    }
                    // The handle records the directory key together with this listener.
                    handle = ObserverHandle(directoryPath, listener)
                    val unit = UnitValue.INSTANCE
                    // The producer and the handle go into slots before the send, so label 1 can
                    // read them back.
                    slot0 = producer
                    slot1 = handle
                    label = 1
                    // One Unit is sent before any file event, so collectors get an initial signal
                    // right away. If the collection has ended already, the listener is removed again.
                    val sent = try {
                        producer.channel.send(unit, this)
                    } catch (e: Throwable) {
                        q0_2(2, handle).invoke()
                        throw e
                    }
                    if (sent === suspended) {
                        return suspended
                    }
                }
                // awaitClose keeps the body suspended until the producer's channel is closed or
                // cancelled and then runs q0_2 on the handle.
                val closeAction = q0_2(2, handle)
                // Both slots are cleared because label 2 needs neither.
                slot0 = null
                slot1 = null
                label = 2
                if (ProduceKt.awaitClose(producer, closeAction, this) === suspended) {
                    return suspended
                }
                return UnitValue.INSTANCE
            }
        }
    }

    /**
     * Takes the receiver and the completion; kind 0 and kinds above 6 expect a ProducerCoroutine,
     * kind 5 a DataCollector, and the others a CoroutineScope, and the first invokeSuspend runs on
     * the fresh copy from create, never on this instance.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> (create(first as ProducerCoroutine?, second as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            1 -> (create(first as CoroutineScope?, second as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            2 -> (create(first as CoroutineScope?, second as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            3 -> (create(first as CoroutineScope?, second as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            4 -> (create(first as CoroutineScope?, second as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            5 -> (create(first as DataCollector?, second as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            6 -> (create(first as CoroutineScope?, second as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
            else -> (create(first as ProducerCoroutine?, second as Continuation?) as BackgroundTask).invokeSuspend(UnitValue.INSTANCE)
        }
    }
}
