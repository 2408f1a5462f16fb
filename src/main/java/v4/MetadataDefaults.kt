package v4

import android.os.Bundle

/** The call metadata sent after each request; by default it carries no entries. */
object MetadataDefaults {
    fun create(): Bundle = Bundle()
}
