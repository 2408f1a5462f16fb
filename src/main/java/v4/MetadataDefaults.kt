package v4

object MetadataDefaults {
    fun create(): Any? = TODO()
}
