package flow

import conditions.ItemCondition

class LimitCollector(val condition: ItemCondition, val downstream: DataCollector) : DataCollector {
    override suspend fun emit(value: Any?): Unit = TODO()
}
