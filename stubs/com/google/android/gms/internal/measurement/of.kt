package com.google.android.gms.internal.measurement

// The exception for a channel that was closed normally.
class of(message: String) : IllegalStateException(message)
