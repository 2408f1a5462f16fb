// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement;

import flagstore.FlagStore;

// The hand-built double flag; its default follows the other test flags (-1, -2, ...).
public final class ic extends lc {

    public ic(String key, FlagStore store) {
        super(key, store, -3.0);
    }

}
