package com.google.android.gms.auth.api.identity

class ClearTokenRequest
