package reedsolomon

/** A polynomial over field, coefficients highest degree first. */
class GaloisPoly(val field: GaloisField, coefficients: IntArray) {
    // Leading zeros are stripped, so coefficients[0] is 0 only for the zero polynomial.
    val coefficients: IntArray = coefficients.indexOfFirst { it != 0 }
        .let { if (it < 0) intArrayOf(0) else coefficients.copyOfRange(it, coefficients.size) }

    fun degree(): Int = coefficients.size - 1

    fun addOrSubtract(other: GaloisPoly): GaloisPoly {
        if (coefficients[0] == 0) return other
        if (other.coefficients[0] == 0) return this
        val (small, large) = if (coefficients.size < other.coefficients.size) coefficients to other.coefficients
        else other.coefficients to coefficients
        val sum = large.copyOf()
        val offset = large.size - small.size
        for (i in small.indices) sum[offset + i] = small[i] xor large[offset + i]
        return GaloisPoly(field, sum)
    }
}
