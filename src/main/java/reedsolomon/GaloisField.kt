/*
 * Fills the exponent and log tables for GF(size) by doubling α and reducing with primitive
 * whenever it overflows. As a result, multiplying two nonzero elements is the sum of their logs
 * modulo size − 1, and zero times anything is zero.
 */
package reedsolomon

/** GF(size) built from a primitive polynomial; α = 2 generates the field. */
class GaloisField(val primitive: Int, val size: Int, val generatorBase: Int) {
    val expTable = IntArray(size)
    val logTable = IntArray(size)
    val zero: GaloisPoly

    init {
        var x = 1
        for (i in 0 until size) {
            expTable[i] = x
            x = x shl 1
            if (x >= size) x = (x xor primitive) and (size - 1)
        }
        for (i in 0 until size - 1) logTable[expTable[i]] = i
        zero = GaloisPoly(this, intArrayOf(0))
    }

    fun multiply(a: Int, b: Int): Int =
        if (a == 0 || b == 0) 0 else expTable[(logTable[a] + logTable[b]) % (size - 1)]
}
