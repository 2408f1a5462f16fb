// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement;

import flagstore.FlagStore;

// One flag: the store's override for its name, parsed to the type of its default, else the default.
public class lc {

    final String key;
    final FlagStore store;
    final Object defaultValue;

    public lc(String key, FlagStore store, Object defaultValue) {
        this.key = key;
        this.store = store;
        this.defaultValue = defaultValue;
    }

    public Object get() {
        String value = store.get(key);
        if (value == null) {
            return defaultValue;
        }
        if (defaultValue instanceof Long) {
            return Long.parseLong(value);
        }
        if (defaultValue instanceof Boolean) {
            return Boolean.parseBoolean(value);
        }
        if (defaultValue instanceof Double) {
            return Double.parseDouble(value);
        }
        return value;
    }

}
