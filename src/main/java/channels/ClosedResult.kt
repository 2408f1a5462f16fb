package channels

// The channel is closed: cause is null when it was closed normally.
class ClosedResult(val cause: Throwable?) : FailedResult()
