package reedsolomon

class GaloisPoly(val field: GaloisField, coefficients: IntArray) {
    val coefficients: IntArray = TODO()
    fun degree(): Int = TODO()
    fun addOrSubtract(other: GaloisPoly): GaloisPoly = TODO()
}
