package sharing

import android.content.Intent
import continuations.Continuation
import datastore.Data
import filters.ItemPredicate
import functions.TwoArgFunction
import share.ShareService

/**
 * The share form builds the share intent from the params on the service's dispatcher. Kind 4 is
 * the test that drops a DataStore's states no newer than the one read at the start.
 */
class SuspendStep private constructor(val kind: Int, val captured: Any?, val params: Map<*, *>?) : TwoArgFunction, ItemPredicate {

    constructor(service: ShareService, params: Map<*, *>?, completion: Continuation?) : this(0, service, params)

    constructor(captured: Any?, completion: Continuation?, kind: Int) : this(kind, captured, null)

    // The share form: a chooser for a plain-text send of params["text"], with params["subject"].
    override fun invoke(first: Any?, second: Any?): Any? {
        val text = requireNotNull(params?.get("text") as String?) { "The share text is missing" }
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_SUBJECT, params?.get("subject") as String?)
        return Intent.createChooser(send, null)
    }

    override suspend fun test(item: Any?): Boolean = item is Data && item.version <= (captured as Data).version
}
