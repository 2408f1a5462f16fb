// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement;

import java.util.function.Supplier;

// Touched before every read of a g4_2 flag: it makes sure that registry is loaded.
public final class f4_2 {

    public static final Supplier<k5> x = () -> g4_2.a;

    private f4_2() {
    }

}
