// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement

// The exception for a channel that was closed normally.
class of(message: String) : IllegalStateException(message)
