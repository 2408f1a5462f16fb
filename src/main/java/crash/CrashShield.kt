package crash

object CrashShield {
    val crashingObjects: MutableSet<Any> = TODO()
    fun handleThrowable(o: Any, t: Throwable): Unit = TODO()
}
