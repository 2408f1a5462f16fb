// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement;

import flagstore.FlagStore;

// Holds the flag store that a registry's flags read.
public final class t5_2 {

    public final Object x;

    public t5_2(FlagStore store) {
        this.x = store;
    }

}
