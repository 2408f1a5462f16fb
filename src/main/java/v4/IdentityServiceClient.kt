package v4

class IdentityServiceClient {
    fun service(): Any? = TODO()
}
