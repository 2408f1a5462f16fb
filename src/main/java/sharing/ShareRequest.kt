/*
 * Holds a share call's callback together with the holder of its state.
 */
package sharing

class ShareRequest(val callback: Any?, val holder: Any?)
