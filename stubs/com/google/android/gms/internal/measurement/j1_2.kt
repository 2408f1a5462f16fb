// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement

class j1_2 {
    companion object {
        @JvmStatic
        fun p(message: String): Unit = throw IllegalStateException(message)

        @JvmStatic
        fun o(): Unit = throw IllegalArgumentException()
    }
}
