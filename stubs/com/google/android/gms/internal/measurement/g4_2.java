// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement;

import flagstore.FlagStore;

// The test flags' registry.
public final class g4_2 {

    public static final k5 a = new k5(6, new t5_2(FlagStore.SHARED));

    private g4_2() {
    }

}
