package flags;

import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.g4_2;

import java.util.List;

// Every flag registry; reading it loads them all.
public final class FeatureFlags {

    public static final List<Object> all = List.of(g3_2.a, g4_2.a);

    private FeatureFlags() {
    }

}
