package transforms

import conditions.ItemCondition
import continuations.Continuation
import datastore.Final

// Kind 1: a DataStore state flow goes on while its state is not Final.
class TransformLambda(val arity: Int, completion: Continuation?, val kind: Int) : ItemCondition {
    override suspend fun test(item: Any?): Boolean = item !is Final
}
