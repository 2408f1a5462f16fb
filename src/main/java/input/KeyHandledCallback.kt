/*
 * Receives whether a key event was handled; CallbackAdapter forwards replies here.
 */
package input

fun interface KeyHandledCallback {
    fun onKeyHandled(handled: Boolean)
}
