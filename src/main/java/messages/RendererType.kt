/*
 * The two renderer types that a maps initialization request can name.
 */
package messages

enum class RendererType { LEGACY, LATEST }
