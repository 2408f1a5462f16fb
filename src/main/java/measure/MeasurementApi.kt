package measure

import android.net.Uri
import android.view.InputEvent
import continuations.Continuation

class MeasurementApi {
    val manager: MeasurementApi get() = this
    fun registerSource(uri: Uri, inputEvent: InputEvent?, completion: Continuation): Any? = TODO()
}
