/*
 * A throwable that carries a code and details, and whose message is errorMessage.
 */
package messages

class PluginError(val code: String, val errorMessage: String?, val details: Any?) : Throwable(errorMessage)
