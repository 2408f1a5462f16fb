/*
 * Forwards items while the condition holds; the first failing item throws an AbortException owned
 * by this collector.
 */
package flow

import conditions.ItemCondition
import guard.AbortException

class LimitCollector(val condition: ItemCondition, val downstream: DataCollector) : DataCollector {
    override suspend fun emit(value: Any?) {
        if (!condition.test(value)) throw AbortException(this)
        downstream.emit(value)
    }
}
