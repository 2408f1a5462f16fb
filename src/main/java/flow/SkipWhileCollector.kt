/*
 * Drops items while the predicate holds; the first failing item sets matched, and it and all later
 * ones pass untested.
 */
package flow

import filters.ItemPredicate
import refs.BooleanHolder

class SkipWhileCollector(val matched: BooleanHolder, val downstream: DataCollector, val predicate: ItemPredicate) : DataCollector {
    override suspend fun emit(value: Any?) {
        if (matched.value) {
            downstream.emit(value)
        } else if (!predicate.test(value)) {
            matched.value = true
            downstream.emit(value)
        }
    }
}
