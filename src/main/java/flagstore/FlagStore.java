package flagstore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// The table of flag overrides by flag name; flags read it on every get().
public final class FlagStore {

    public static final FlagStore SHARED = new FlagStore();

    private final Map<String, String> overrides = new ConcurrentHashMap<>();

    public void set(String name, String value) {
        if (value == null) {
            overrides.remove(name);
        } else {
            overrides.put(name, value);
        }
    }

    public String get(String name) {
        return overrides.get(name);
    }

}
