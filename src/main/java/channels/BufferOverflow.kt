package channels

// What a full channel does with one more element.
enum class BufferOverflow { SUSPEND, DROP_OLDEST, DROP_LATEST }
