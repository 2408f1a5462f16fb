/*
 * Receives measurement events, each with its origin, its name and a parameter bundle.
 */
package messaging

import android.os.Bundle

interface MeasurementListener {
    fun onEvent(origin: String, name: String, params: Bundle)
}
