package support

class TickSource(val kind: Int)
