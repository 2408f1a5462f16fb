/*
 * Declares a single callback that takes a reply as a nullable list.
 */
package app.storage

interface Wrapper {
    fun reply(reply: List<*>?)
}
