/*
 * Receives each value a flow emits, suspending the emitter while it works.
 */
package flow

interface DataCollector {
    suspend fun emit(value: Any?)
}
