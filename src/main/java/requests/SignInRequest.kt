package requests

class SignInRequest
