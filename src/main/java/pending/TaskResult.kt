package pending

class TaskResult
