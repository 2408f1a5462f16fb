package datastore

import app.storage.Dispatcher
import app.tasks.BackgroundTask
import flow.DataCollector
import flow.DataFlow
import flows.StateFlow
import functions.TwoArgFunction
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.concurrent.CancellationException
import jobs.Builders
import jobs.CompletableDeferredImpl
import jobs.CoroutineScope
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Keeps one value in its file. The first read loads it (a missing file gives initialValue); each
 * update is queued on the write actor, which writes the file when the value changed.
 */
class DataStoreImpl(val file: File, private val initialValue: Any?, val scope: CoroutineScope) {

    class InMemoryCache {
        val state = StateFlow(UnInitialized)

        fun currentState(): State = state.value as State
    }

    val inMemoryCache = InMemoryCache()
    val writeActor = Dispatcher(this)

    /** The current value, then each later one. */
    val data: DataFlow = object : DataFlow {
        override suspend fun collect(collector: DataCollector): Unit = suspendCoroutineUninterceptedOrReturn { c ->
            BackgroundTask(this@DataStoreImpl, null, 5).invoke(collector, c)
        }
    }

    init {
        scope.coroutineContext()[CompletableDeferredImpl]?.invokeOnCompletion {
            inMemoryCache.state.set(Final(CancellationException("DataStore scope was cancelled")))
        }
    }

    /** Applies transform (a SuspendLambda) to the stored value and answers the new value. */
    suspend fun updateData(transform: TwoArgFunction): Any? = suspendCoroutineUninterceptedOrReturn { c ->
        BackgroundTask(this, transform, null).invoke(CoroutineScope { c.context }, c)
    }

    @Synchronized
    fun readState(): State {
        val current = inMemoryCache.currentState()
        if (current is Data || current is Final) return current
        val state = try {
            Data(if (file.exists()) ObjectInputStream(file.inputStream()).use { it.readObject() } else initialValue, 0)
        } catch (e: Exception) {
            ReadException(e)
        }
        inMemoryCache.state.set(state)
        return state
    }

    suspend fun handleUpdate(message: UpdateMessage) {
        try {
            // A failed read is read again only when it is the state the caller saw.
            val seen = inMemoryCache.currentState()
            val current = if (seen is ReadException && seen !== message.lastState) seen else readState()
            if (current is ReadException) throw current.readException
            if (current is Final) throw current.finalException
            val data = current as Data
            // The transform runs in the caller's context; the write actor goes on in its own.
            val transform = object : TwoArgFunction {
                override fun invoke(first: Any?, second: Any?): Any? = message.transform.invoke(data.value, second)
            }
            val value = suspendCoroutineUninterceptedOrReturn<Any?> { c -> Builders.withContext(message.callerContext, transform, c) }
            if (value != data.value) {
                write(value)
                inMemoryCache.state.set(Data(value, data.version + 1))
            }
            message.ack.complete(value)
        } catch (e: Throwable) {
            message.ack.completeExceptionally(e)
        }
    }

    private fun write(value: Any?) {
        file.parentFile?.mkdirs()
        val scratch = File(file.path + ".tmp")
        ObjectOutputStream(scratch.outputStream()).use { it.writeObject(value) }
        if (!scratch.renameTo(file)) throw IOException("Unable to rename $scratch to $file")
    }
}
