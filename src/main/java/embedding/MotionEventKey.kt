/*
 * Wraps one Long id as a value-carrying key class.
 */
package embedding

class MotionEventKey(val id: Long)
