package functions

// A suspend lambda in explicit form: invoke(receiverOrParam, continuation).
interface TwoArgFunction {
    fun invoke(first: Any?, second: Any?): Any?
}
