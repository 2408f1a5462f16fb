// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement;

import flagstore.FlagStore;

// The measurement flags' registry.
public final class g3_2 {

    public static final k5 a = new k5(81, new t5_2(FlagStore.SHARED));

    private g3_2() {
    }

}
