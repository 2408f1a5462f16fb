package reedsolomon

class GaloisField(val primitive: Int, val size: Int, val generatorBase: Int) {
    val expTable: IntArray = TODO()
    val logTable: IntArray = TODO()
    val zero: GaloisPoly = TODO()
    fun multiply(a: Int, b: Int): Int = TODO()
}
