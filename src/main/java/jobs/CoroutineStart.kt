/*
 * Lists the two start modes that a producer's start accepts.
 */
package jobs

enum class CoroutineStart { DEFAULT, ATOMIC }
