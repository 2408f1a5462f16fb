package queues

class WorkQueue(val kind: Int)
