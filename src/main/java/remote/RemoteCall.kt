/*
 * A remote operation run against a client that reports to a completion.
 */
package remote

interface RemoteCall {
    fun accept(client: Any?, completion: Any?)
}
