/*
 * A sequenced task's state: not yet run, cancelled, or started.
 */
package sequencing

enum class RunState { NOT_RUN, CANCELLED, STARTED }
