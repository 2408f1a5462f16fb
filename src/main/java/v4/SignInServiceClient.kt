package v4

class SignInServiceClient {
    fun service(): Any? = TODO()
}
