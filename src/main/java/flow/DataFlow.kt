/*
 * Pushes its values into the given collector, suspending until collection ends.
 */
package flow

interface DataFlow {
    suspend fun collect(collector: DataCollector)
}
