package filters

// One suspending test of an item.
interface ItemPredicate {
    suspend fun test(item: Any?): Boolean
}
