/*
 * Tests a Reed-Solomon encoder over a 256-element Galois field: encode overwrites the last n
 * entries of the array with check bytes computed from the entries before them.
 */
package reedsolomon

import dispatch.Dispatcher
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReedSolomonTest {
    private val encoder = Dispatcher(GaloisField(0x11D, 256, 0))

    @Test
    fun writesCheckBytes() {
        val data = intArrayOf(32, 91, 11, 120, 209, 114, 220, 77, 67, 64, 236, 17, 236, 17, 236, 17)
        val codewords = data + IntArray(10)
        // The last 10 zeros are replaced with the check bytes.
        encoder.encode(codewords, 10)
        assertArrayEquals(data + intArrayOf(196, 35, 39, 119, 235, 215, 231, 226, 93, 23), codewords)
    }

    @Test
    fun leadingZeroDataIsStripped() {
        // 1·x² mod (x+1)(x+α) = 3x + 2
        val codewords = intArrayOf(0, 0, 1, 9, 9)
        // The two trailing 9s are overwritten, and the leading zeros do not change the result.
        encoder.encode(codewords, 2)
        assertArrayEquals(intArrayOf(0, 0, 1, 3, 2), codewords)
    }

    @Test
    fun rejectsNoCheckOrNoDataBytes() {
        // Zero check bytes, or check bytes filling the whole array, throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { encoder.encode(IntArray(4), 0) }
        assertThrows(IllegalArgumentException::class.java) { encoder.encode(IntArray(4), 4) }
    }
}
