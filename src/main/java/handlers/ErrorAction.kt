/*
 * Receives a thrown error together with the collector, suspending as needed.
 */
package handlers

import flow.DataCollector

interface ErrorAction {
    suspend fun handle(collector: DataCollector, error: Throwable)
}
