// Stand-in for a class of the measurement SDK, which no registry serves.
package com.google.android.gms.internal.measurement;

import flagstore.FlagStore;

import java.util.concurrent.atomic.AtomicReferenceArray;

// A registry of flags, each created on first use into its slot and shared from then on.
public class k5 {

    public final Object x;
    public final Object y;

    public k5(int slots, t5_2 y) {
        this.x = new AtomicReferenceArray<lc>(slots);
        this.y = y;
    }

    public lc f(long defaultValue, String key, int slot) {
        return flag(slot, key, defaultValue);
    }

    public lc i(String key, int slot, String defaultValue) {
        return flag(slot, key, defaultValue);
    }

    public lc b(int slot, String key, boolean defaultValue) {
        return flag(slot, key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    private lc flag(int slot, String key, Object defaultValue) {
        AtomicReferenceArray<lc> slots = (AtomicReferenceArray<lc>) x;
        lc flag = slots.get(slot);
        if (flag == null) {
            slots.compareAndSet(slot, null, new lc(key, (FlagStore) ((t5_2) y).x, defaultValue));
            flag = slots.get(slot);
        }
        return flag;
    }

}
