// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

// Touched before every read of a g3_2 flag: it makes sure that registry is loaded.
public final class f3_2 {

    public static final Supplier<k5> x = () -> g3_2.a;

    private f3_2() {
    }

}
