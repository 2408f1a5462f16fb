/*
 * Exposes Kotlin's Unit object through a static-style INSTANCE field.
 */
package core

class UnitValue {
    companion object {
        val INSTANCE: Unit = Unit
    }
}
