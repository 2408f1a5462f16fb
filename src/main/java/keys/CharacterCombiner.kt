package keys

class CharacterCombiner {
    fun combine(codePoint: Int): Char = TODO()
}
