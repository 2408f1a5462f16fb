package keys

import android.view.KeyCharacterMap

// Holds a dead (combining) key until the next code point, which it is combined with when possible.
class CharacterCombiner {
    private var pendingAccent = 0

    fun combine(codePoint: Int): Char {
        if (codePoint and KeyCharacterMap.COMBINING_ACCENT != 0) {
            pendingAccent = codePoint and KeyCharacterMap.COMBINING_ACCENT_MASK
            return pendingAccent.toChar()
        }
        // Keys without a character (e.g. shift) leave the accent waiting.
        if (pendingAccent == 0 || codePoint == 0) return codePoint.toChar()
        val combined = KeyCharacterMap.getDeadChar(pendingAccent, codePoint)
        pendingAccent = 0
        return (if (combined != 0) combined else codePoint).toChar()
    }
}
