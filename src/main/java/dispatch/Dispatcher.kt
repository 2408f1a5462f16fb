/*
 * Dispatcher is one class whose behaviour is chosen by the integer kind set in its constructor,
 * with two untyped slots, primary and secondary, whose contents depend on that kind. Each
 * interface method casts those slots to the types its kind expects, so calling a method on an
 * instance built for a different kind fails at the cast. The work covered includes forwarding key
 * events as maps over a message channel, writing identity requests into parcels for a bound
 * service, Reed-Solomon style polynomial encoding, install referrer handling, running async calls
 * strictly one after another, matching motion events by id, trimming long stack traces, and
 * several flow operators that wrap an upstream flow.
 */
package dispatch

import actions.CompletionAction
import actions.StartAction
import adapters.CallbackAdapter
import analytics.EventListenerAdapter
import android.content.Context
import android.os.RemoteException
import android.util.LongSparseArray
import android.view.KeyEvent
import android.view.MotionEvent
import channels.KeyEventChannel
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.facebook.appevents.AppEventsLoggerImpl
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.ClearTokenRequest
import com.google.android.gms.auth.api.identity.RevokeAccessRequest
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.common.util.concurrent.ListenableFuture
import components.Component
import conditions.ItemCondition
import config.ReferrerSettings
import crash.CrashShield
import embedding.KeyResponder
import embedding.MotionEventKey
import filters.ItemPredicate
import flow.DataCollector
import flow.DataFlow
import flow.FailingCollector
import flow.FlowOps
import flow.LimitCollector
import flow.SkipWhileCollector
import guard.AbortException
import guard.GuardedCollector
import handlers.ErrorAction
import inject.ValueProvider
import input.KeyHandledCallback
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.PriorityQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import jobs.JobChecks
import keys.CharacterCombiner
import kotlin.coroutines.coroutineContext
import messaging.MeasurementListener
import messaging.MessageChannel
import pending.TaskResult
import queues.WorkQueue
import reedsolomon.GaloisField
import reedsolomon.GaloisPoly
import referrer.ReferrerClient
import refs.BooleanHolder
import remote.RemoteCall
import replies.ReplyHandler
import requests.IntentRequest
import requests.SignInRequest
import sdk.Failures
import sdk.SdkContext
import sequencing.AsyncCall
import sequencing.AsyncCallTask
import sequencing.CancelledFuture
import app.concurrent.DirectExecutor
import sequencing.DoneFuture
import sequencing.FutureWrappers
import sequencing.RunState
import sequencing.SequencedExecutor
import sequencing.SettablePending
import sequencing.TrustedTask
import stacktrace.StackTraceTrimmer
import storage.StorageComponent
import storage.StorageSource
import support.BasicStrategy
import support.TickSource
import tasks.SequenceCleanup
import text.TextSearch
import transport.DeliveryDefaults
import transport.DeliveryRuntime
import transport.DeliveryScheduler
import v4.AuthorizationCallback
import v4.IdentityApi
import v4.IdentityServiceClient
import v4.IdentityService
import v4.MetadataDefaults
import v4.ParcelWriter
import v4.RequestCallback
import v4.SignInService
import v4.SignInServiceClient

open class Dispatcher : StackTraceTrimmer, Component, KeyResponder, DataFlow, InstallReferrerStateListener, RemoteCall, AsyncCall, StorageComponent {
    /**
     * Selects which branch each method takes, and therefore how primary and secondary must be
     * typed.
     */
    val kind: Int
    var primary: Any? = null
    var secondary: Any? = null

    companion object {
        var instance: Dispatcher? = null
    }

    /**
     * Only these three kinds get their slots filled here. Kind 19 is what submitAsync needs; kind
     * 21 (a lock plus an insertion-ordered map) is used as the secondary of the storage
     * constructor; any other kind gets the id-keyed event table and the min-heap of ids that pop
     * reads.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
        19 -> {
            primary = AtomicReference(DoneFuture.EMPTY)
            secondary = WorkQueue(23)
        }
        21 -> {
            primary = ReentrantLock()
            secondary = LinkedHashMap<Any, Any>()
        }
        else -> {
            primary = LongSparseArray<MotionEvent>()
            secondary = PriorityQueue<Long>()
        }
        }
    }

    /**
     * Generic form: the caller supplies both slots and must match them to the casts of whichever
     * methods that kind will call, for example kind 18 with a sequenced executor and an AsyncCall.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        primary = first
        secondary = second
    }

    /**
     * Leaves both slots null, so any method that casts them without a null check cannot be used on
     * such an instance.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(sdk: AppMeasurementSdk, listener: MeasurementListener) {
        kind = 23
        secondary = listener
        sdk.a(EventListenerAdapter(0, this))
        primary = HashSet<Any>()
    }

    constructor(keyChannel: KeyEventChannel) {
        kind = 3
        secondary = CharacterCombiner()
        primary = keyChannel
    }

    constructor(strategies: Array<StackTraceTrimmer>) {
        kind = 1
        primary = strategies
        secondary = BasicStrategy(8)
    }

    constructor(galoisField: GaloisField) {
        kind = 24
        primary = galoisField
        val generators = ArrayList<GaloisPoly>()
        secondary = generators
        generators.add(GaloisPoly(galoisField, intArrayOf(1)))
    }

    /**
     * The secondary slot is a kind-21 Dispatcher, so the storage map gets its own ReentrantLock.
     */
    constructor(source: StorageSource) {
        kind = 22
        val lockedMap = Dispatcher(21)
        primary = source
        secondary = lockedMap
    }

    /**
     * The latch may be null; both referrer callbacks count it down only when it is present.
     */
    constructor(client: ReferrerClient, settings: ReferrerSettings, latch: CountDownLatch?) {
        kind = 11
        primary = client
        secondary = latch
    }

    override fun handleEvent(event: KeyEvent, callback: KeyHandledCallback) {
        val action = event.action
        // Only down and up are forwarded. Any other action is reported as unhandled right away,
        // without touching the combiner.
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            callback.onKeyHandled(false)
            return
        }
        // The combiner is fed the code point of both down and up events, and its result is sent as
        // the character field.
        val character = (secondary as CharacterCombiner).combine(event.unicodeChar)
        // Only ACTION_DOWN and ACTION_UP reach this line, so anything that is not a down event is
        // an up event.
        val isKeyUp = action != KeyEvent.ACTION_DOWN
        val keyChannel = primary as KeyEventChannel
        // The reply from the channel is routed through this adapter back to the caller's callback,
        // so the handled flag is delivered asynchronously rather than returned here.
        val replyAdapter = CallbackAdapter(8, callback)
        val channel = keyChannel.channel as MessageChannel
        val message = HashMap<String, Any>()
        message["type"] = if (isKeyUp) "keyup" else "keydown"
        message["keymap"] = "android"
        message["flags"] = event.flags
        // getUnicodeChar(0) ignores the meta state, while codePoint below includes it; with shift
        // held on the A key these differ, 'a' versus 'A'.
        message["plainCodePoint"] = event.getUnicodeChar(0)
        message["codePoint"] = event.unicodeChar
        message["keyCode"] = event.keyCode
        message["scanCode"] = event.scanCode
        message["metaState"] = event.metaState
        message["character"] = character.toString()
        message["source"] = event.source
        message["deviceId"] = event.deviceId
        message["repeatCount"] = event.repeatCount
        channel.send(message, ReplyHandler(3, replyAdapter))
    }

    override fun accept(client: Any?, completion: Any?) {
        // Every branch writes the same three things in the same order: the callback binder, then
        // the request, then fresh metadata. Only the callback type, the service and the
        // transaction code differ. The parcel is read back in write order, so reordering these
        // writes would change what the service receives.
        when (kind) {
        13 -> {
            val api = primary as IdentityApi
            val result = completion as TaskResult
            val serviceClient = client as IdentityServiceClient
            val callback = RequestCallback(1, api, result)
            val service = serviceClient.service() as IdentityService
            val request = secondary as RevokeAccessRequest
            val metadata = MetadataDefaults.create()
            val parcel = service.obtainParcel()
            parcel.writeStrongBinder(callback)
            ParcelWriter.write(parcel, request)
            ParcelWriter.write(parcel, metadata)
            service.transact(parcel, 3)
        }
        14 -> {
            val api = primary as IdentityApi
            val result = completion as TaskResult
            val serviceClient = client as IdentityServiceClient
            val callback = RequestCallback(2, api, result)
            val service = serviceClient.service() as IdentityService
            val request = secondary as ClearTokenRequest
            val metadata = MetadataDefaults.create()
            val parcel = service.obtainParcel()
            parcel.writeStrongBinder(callback)
            ParcelWriter.write(parcel, request)
            ParcelWriter.write(parcel, metadata)
            service.transact(parcel, 4)
        }
        15 -> {
            val api = primary as IdentityApi
            val result = completion as TaskResult
            val serviceClient = client as IdentityServiceClient
            val callback = AuthorizationCallback(api, result)
            val service = serviceClient.service() as IdentityService
            val request = secondary as AuthorizationRequest
            val metadata = MetadataDefaults.create()
            val parcel = service.obtainParcel()
            parcel.writeStrongBinder(callback)
            ParcelWriter.write(parcel, request)
            ParcelWriter.write(parcel, metadata)
            service.transact(parcel, 1)
        }
        // Kind 16 and the default branch go to the sign-in service rather than the identity
        // service. AuthorizationCallback gets a distinguishing third argument, 1 here and 0 below.
        16 -> {
            val api = primary as IdentityApi
            val result = completion as TaskResult
            val serviceClient = client as SignInServiceClient
            val callback = AuthorizationCallback(api, result, 1)
            val service = serviceClient.service() as SignInService
            val request = secondary as IntentRequest
            val metadata = MetadataDefaults.create()
            val parcel = service.obtainParcel()
            parcel.writeStrongBinder(callback)
            ParcelWriter.write(parcel, request)
            ParcelWriter.write(parcel, metadata)
            service.transact(parcel, 3)
        }
        else -> {
            val api = primary as IdentityApi
            val result = completion as TaskResult
            val serviceClient = client as SignInServiceClient
            val callback = AuthorizationCallback(api, result, 0)
            val service = serviceClient.service() as SignInService
            val request = secondary as SignInRequest
            val metadata = MetadataDefaults.create()
            val parcel = service.obtainParcel()
            parcel.writeStrongBinder(callback)
            ParcelWriter.write(parcel, request)
            ParcelWriter.write(parcel, metadata)
            service.transact(parcel, 1)
        }
        }
    }

    /**
     * Computes ecBytes check values for the first toEncode.size - ecBytes entries and writes them
     * into the last ecBytes slots of the same array. Data stays in place, which makes the encoding
     * systematic. For example, size 26 with ecBytes 10 keeps 16 data values and fills indexes 16
     * to 25.
     */
    fun encode(toEncode: IntArray, ecBytes: Int) {
        val galoisField = primary as GaloisField
        if (ecBytes == 0) {
            Failures.raise("No error correction bytes")
            return
        }
        val dataBytes = toEncode.size - ecBytes
        if (dataBytes <= 0) {
            Failures.raise("No data bytes provided")
            return
        }
        // The generator list is cached across calls and index d holds the degree-d generator. The
        // constructor seeds index 0 with the constant polynomial 1, so index 0 always exists.
        val generators = secondary as ArrayList<GaloisPoly>
        // Extends the cached generator polynomials up to degree ecBytes
        if (ecBytes >= generators.size) {
            var lastGenerator = generators[generators.size - 1]
            var degree = generators.size
            // Each step multiplies the previous generator by (x + a^(d-1+generatorBase)), with
            // coefficients stored highest degree first. With generatorBase 0, degree 1 is {1,
            // expTable[0]}, and degree 2 multiplies that by {1, expTable[1]}.
            while (degree <= ecBytes) {
                var factor = IntArray(2)
                factor[0] = 1
                val exponent = degree - 1 + galoisField.generatorBase
                factor[1] = galoisField.expTable[exponent]
                if (factor[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && factor[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    if (firstNonZero == 2) {
                        factor = intArrayOf(0)
                    } else {
                        val trimmedLength = 2 - firstNonZero
                        val trimmed = IntArray(trimmedLength)
                        System.arraycopy(factor, firstNonZero, trimmed, 0, trimmedLength)
                        factor = trimmed
                    }
                }
                val lastField = lastGenerator.field
                if (lastField != galoisField) {
                    Failures.raise("GenericGFPolys do not have same GenericGF field")
                    return
                }
                val lastCoefficients = lastGenerator.coefficients
                if (lastCoefficients[0] == 0 || factor[0] == 0) {
                    lastGenerator = lastField.zero
                } else {
                    val length = lastCoefficients.size
                    val factorLength = factor.size
                    val product = IntArray(length + factorLength - 1)
                    // Schoolbook product: term i of one operand times term j of the other lands at
                    // index i + j, and coefficients are combined with xor.
                    for (i in 0 until length) {
                        val coefficient = lastCoefficients[i]
                        for (j in 0 until factorLength) {
                            product[i + j] = product[i + j] xor lastField.multiply(coefficient, factor[j])
                        }
                    }
                    lastGenerator = GaloisPoly(lastField, product)
                }
                generators.add(lastGenerator)
                degree++
            }
        }
        val generator = generators[ecBytes]
        var infoCoefficients = IntArray(dataBytes)
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes)
        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        // Leading zero data values are stripped so that coefficients[0] is the true leading term;
        // an all-zero block collapses to the zero polynomial {0}.
        if (dataBytes > 1 && infoCoefficients[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < dataBytes && infoCoefficients[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == dataBytes) {
                infoCoefficients = intArrayOf(0)
            } else {
                val trimmedLength = dataBytes - firstNonZero
                val trimmed = IntArray(trimmedLength)
                System.arraycopy(infoCoefficients, firstNonZero, trimmed, 0, trimmedLength)
                infoCoefficients = trimmed
            }
        }
        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        val infoLength = infoCoefficients.size
        // The extra ecBytes trailing zeros multiply the data polynomial by x^ecBytes, making room
        // for the remainder in the low-order terms.
        val shifted = IntArray(infoLength + ecBytes)
        for (i in 0 until infoLength) {
            shifted[i] = galoisField.multiply(infoCoefficients[i], 1)
        }
        var remainder = GaloisPoly(galoisField, shifted)
        val generatorField = generator.field
        val generatorCoefficients = generator.coefficients
        val sameField = galoisField == generatorField
        val zero = galoisField.zero
        if (!sameField) {
            Failures.raise("GenericGFPolys do not have same GenericGF field")
            return
        }
        if (generatorCoefficients[0] == 0) {
            Failures.raise("Divide by 0")
            return
        }
        val generatorDegree = generator.degree()
        val leading = generatorCoefficients[generatorCoefficients.size - 1 - generatorDegree]
        if (leading == 0) {
            throw ArithmeticException()
        }
        // Exponents repeat every size - 1, so log(leading) + (size - 1 - log(leading)) gives
        // exponent 0, which is 1. In a 256-element field, a leading value with log 3 has inverse
        // expTable[252].
        val inverseLeading = galoisField.expTable[galoisField.size - galoisField.logTable[leading] - 1]
        var quotient = zero
        // Polynomial long division; the remainder holds the error correction codewords
        while (true) {
            val remainderCoefficients = remainder.coefficients
            // The loop stops once the remainder's degree drops below the generator's, or once the
            // remainder is zero, which the leading coefficient 0 shows because leading zeros are
            // trimmed.
            if (remainder.degree() < generator.degree() || remainderCoefficients[0] == 0) {
                break
            }
            var degreeDifference = remainder.degree() - generator.degree()
            val remainderDegree = remainder.degree()
            // The scale makes the generator's leading term equal the remainder's leading term, so
            // subtracting the shifted, scaled generator cancels that term and lowers the
            // remainder's degree on every pass.
            val scale = galoisField.multiply(remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree], inverseLeading)
            val polyField = generator.field
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val term: GaloisPoly
            if (scale == 0) {
                term = polyField.zero
            } else {
                val length = generatorCoefficients.size
                // Padding with degreeDifference trailing zeros multiplies the scaled generator by
                // x^degreeDifference.
                val scaled = IntArray(length + degreeDifference)
                for (i in 0 until length) {
                    scaled[i] = polyField.multiply(generatorCoefficients[i], scale)
                }
                term = GaloisPoly(polyField, scaled)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val monomial: GaloisPoly
            if (scale == 0) {
                monomial = zero
            } else {
                // A monomial of degree d needs d + 1 coefficients with the scale in front, so the
                // difference is increased by one before it is used as the length.
                degreeDifference++
                val monomialCoefficients = IntArray(degreeDifference)
                monomialCoefficients[0] = scale
                monomial = GaloisPoly(galoisField, monomialCoefficients)
            }
            quotient = quotient.addOrSubtract(monomial)
            remainder = remainder.addOrSubtract(term)
        }
        val remainderCoefficients = arrayOf(quotient, remainder)[1].coefficients
        // The remainder can be shorter than ecBytes when its top terms are zero. For example,
        // ecBytes 10 with an 8-coefficient remainder writes two zeros first, then the 8 values,
        // keeping the values right-aligned.
        val numZeroCoefficients = ecBytes - remainderCoefficients.size
        for (i in 0 until numZeroCoefficients) {
            toEncode[dataBytes + i] = 0
        }
        System.arraycopy(remainderCoefficients, 0, toEncode, dataBytes + numZeroCoefficients, remainderCoefficients.size)
    }

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = primary as ReferrerClient
        val latch = secondary as CountDownLatch?
        if (CrashShield.crashingObjects.contains(this)) return
        try {
            try {
                // Response 0 is the library's OK code and 2 is its feature-not-supported code.
                // Both set the preference flag, while any other code leaves it unset. The
                // connection is ended in every case that gets past reading the details.
                if (responseCode == 0) {
                    val details: ReferrerDetails
                    try {
                        details = client.installReferrer()
                    } catch (e: RemoteException) {
                        // This early return skips endConnection and the preference write, but the
                        // finally block still counts the latch down.
                        return
                    }
                    val referrer = details.a.getString("install_referrer")
                    // The referrer is forwarded to the logger only when it contains one of the two
                    // marker substrings; otherwise only the flag is stored.
                    if (referrer != null && (TextSearch.contains(referrer, "fb") || TextSearch.contains(referrer, "facebook"))) {
                        AppEventsLoggerImpl.a(referrer)
                    }
                    SdkContext.applicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit().putBoolean("is_referrer_updated", true).apply()
                } else if (responseCode == 2) {
                    SdkContext.applicationContext().getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE).edit().putBoolean("is_referrer_updated", true).apply()
                }
                try {
                    client.endConnection()
                } catch (e: Exception) {
                    // failures while closing the connection are ignored
                }
            } finally {
                // Counting down in finally releases a waiting thread even when reading or closing
                // fails.
                latch?.countDown()
            }
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
        }
    }

    /**
     * Used by kind-18 instances made in submitAsync. The compare-and-set lets the wrapped call
     * start at most once; if the state already left NOT_RUN, a cancelled future is returned and
     * the callable is never invoked.
     */
    @Throws(ExecutionException::class)
    override fun call(): ListenableFuture<*> {
        val taskExecutor = primary as SequencedExecutor
        return if (taskExecutor.compareAndSet(RunState.NOT_RUN, RunState.STARTED)) (secondary as AsyncCall).call() else CancelledFuture.INSTANCE ?: CancelledFuture()
    }

    /**
     * The ids in secondary form a min-heap of tracked events. Popping an id first discards every
     * older tracked event. With ids {3, 5, 7}, pop(5) drops event 3, returns event 5 and leaves
     * {7}. An id that is not present returns null.
     */
    fun pop(eventKey: MotionEventKey): MotionEvent? {
        val id = eventKey.id
        val events = primary as LongSparseArray<MotionEvent>
        val pendingIds = secondary as PriorityQueue<Long>
        // Drops tracked events older than the requested one
        while (!pendingIds.isEmpty() && pendingIds.peek() < id) {
            events.remove(pendingIds.poll())
        }
        if (!pendingIds.isEmpty() && pendingIds.peek() == id) {
            pendingIds.poll()
        }
        val event = events.get(id)
        events.remove(id)
        return event
    }

    /**
     * Requires a kind-19 instance. Each submission swaps its placeholder into primary and waits on
     * the future it replaced, so tasks start in submission order, each only after the previous one
     * completes.
     */
    fun submitAsync(callable: AsyncCall, executor: Executor): ListenableFuture<*> {
        val taskExecutor = SequencedExecutor(RunState.NOT_RUN)
        taskExecutor.executor = executor
        taskExecutor.sequencer = this
        val guardedCall = Dispatcher(18, taskExecutor, callable)
        val placeholder = SettablePending()
        val previous = (primary as AtomicReference<ListenableFuture<*>>).getAndSet(placeholder)
        val task = TrustedTask()
        task.runner = AsyncCallTask(task, guardedCall)
        // The task is started by the previous future's completion, through taskExecutor, which
        // holds this instance as its sequencer.
        previous.addListener(task, taskExecutor)
        val future = FutureWrappers.nonCancelling(task)
        // The cleanup is registered on both the returned future and the inner task with a
        // same-thread executor, so it runs as soon as either one completes.
        val cleanup = SequenceCleanup(task, placeholder, previous, future, taskExecutor, 2)
        val direct = DirectExecutor.SAME_THREAD
        future.addListener(cleanup, direct)
        task.addListener(cleanup, direct)
        return future
    }

    /**
     * A new runtime is built on every call. The scheduler is fetched from its provider now, while
     * the uploader provider itself is passed through.
     */
    override fun get(): Any {
        val clock = BasicStrategy(12)
        val ticks = TickSource(11)
        val scheduler = (primary as ValueProvider).get() as DeliveryScheduler
        val uploaderProvider = secondary as ValueProvider
        val defaults = DeliveryDefaults.DEFAULT
        return DeliveryRuntime(clock, ticks, defaults, scheduler, uploaderProvider)
    }

    override fun onInstallReferrerServiceDisconnected() {
        (secondary as CountDownLatch?)?.countDown()
    }

    /**
     * Traces of up to 1024 frames are returned unchanged. Longer ones go through the first
     * strategy in primary, and if the result is still longer than 1024, the BasicStrategy built
     * with 8 in the constructor is applied as a final step.
     */
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
		if (elements.size <= 1024) {
			return elements
		}
		val strategies = primary as Array<StackTraceTrimmer>
		var trimmed = elements
		for (i in 0 until 1) {
			val strategy = strategies[i]
			if (trimmed.size <= 1024) {
				break
			}
			trimmed = strategy.trim(elements)
		}
		if (trimmed.size > 1024) {
			return (secondary as BasicStrategy).trim(trimmed)
		}
		return trimmed
	}

    /**
     * Every branch wraps an upstream flow. Kinds 5 to 7 hold actions or handlers around primary or
     * secondary flows, kind 8 and the default branch take an upstream Dispatcher in primary, and
     * each collection creates its own wrapper state.
     */
    override suspend fun collect(collector: DataCollector) {
		when (kind) {
			5 -> {
				// Runs the completion action after the upstream finished or failed
				val action = secondary as CompletionAction
				try {
					(primary as DataFlow).collect(collector)
				} catch (e: Throwable) {
					// On failure the action sees a collector that rethrows the error if the action
					// tries to emit, and the original error is rethrown after the action returns.
					FlowOps.runCompletionAction(FailingCollector(e), action, e)
					throw e
				}
				// The guarded collector is released in finally, so emissions from the action
				// cannot outlive the action.
				val safeCollector = GuardedCollector(collector, coroutineContext)
				try {
					action.complete(safeCollector, null)
				} finally {
					safeCollector.release()
				}
			}

			6 -> {
				// Runs the start action before collecting the upstream
				val safeCollector = GuardedCollector(collector, coroutineContext)
				// The start action's collector is released before the upstream begins, which keeps
				// its emissions ahead of any upstream item.
				try {
					(primary as StartAction).invoke(safeCollector)
				} finally {
					safeCollector.release()
				}
				(secondary as DataFlow).collect(collector)
			}

			7 -> {
				// The upstream error is returned rather than thrown, so the handler can still emit
				// to the same collector after the upstream stops.
				val error = FlowOps.collectCatching(primary as DataFlow, collector)
				if (error != null) {
					(secondary as ErrorAction).handle(collector, error)
				}
			}

			8 -> {
				// A fresh holder per collection means each collection starts in the skipping
				// state, even when this flow is collected again.
				val matched = BooleanHolder()
				val upstream = primary as Dispatcher
				upstream.collect(SkipWhileCollector(matched, collector, secondary as ItemPredicate))
			}

			else -> {
				val upstream = primary as Dispatcher
				// The limiter ends collection by throwing an AbortException that names itself as
				// owner, which stops the upstream early.
				val limiter = LimitCollector(secondary as ItemCondition, collector)
				try {
					upstream.collect(limiter)
				} catch (e: AbortException) {
					// Only the abort raised by this collector ends the collection quietly
					if (e.owner !== limiter) {
						throw e
					}
					// After a quiet abort, the coroutine is still checked for cancellation, so a
					// cancelled collector does not look like a normal completion.
					JobChecks.ensureActive(coroutineContext)
				}
			}
		}
	}

    /**
     * A kind-18 instance describes itself by the wrapped AsyncCall, so sequenced tasks print as
     * their callable.
     */
    override fun toString(): String = if (kind == 18) (secondary as AsyncCall).toString() else super.toString()
}
