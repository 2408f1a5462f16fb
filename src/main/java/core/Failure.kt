package core

// A failed result as it is handed to invokeSuspend.
class Failure(val exception: Throwable)
