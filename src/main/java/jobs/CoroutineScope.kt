/*
 * Supplies the context that builders start new coroutines in.
 */
package jobs

import kotlin.coroutines.CoroutineContext

fun interface CoroutineScope {
    fun coroutineContext(): CoroutineContext
}
