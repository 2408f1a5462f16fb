package analytics

class EventListenerAdapter(val kind: Int, val target: Any?)
