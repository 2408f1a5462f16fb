package requests

class IntentRequest
