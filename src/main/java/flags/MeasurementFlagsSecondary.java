/*
 * Maps a fixed index to one measurement flag and returns its current value, in the same way as
 * MeasurementFlagsPrimary but over a different set of thirty flags. The constants hold indexes 0
 * to 29. resolve switches on the index, calls f3_2.x.get() or f4_2.x.get(), and reads the named
 * flag with a default from g3_2.a or g4_2.a. Depending on the case, results are boxed as String,
 * Long, Integer, Boolean or Double. Case 20 builds its lookup itself: it fetches or creates the
 * flag object in a shared atomic slot, so concurrent callers end up reading one instance.
 */
package flags;

import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.g4_2;
import com.google.android.gms.internal.measurement.ic;
import com.google.android.gms.internal.measurement.k5;
import com.google.android.gms.internal.measurement.lc;
import com.google.android.gms.internal.measurement.t5_2;

import flagstore.FlagStore;

import java.util.concurrent.atomic.AtomicReferenceArray;

// Each instance resolves one measurement flag, chosen by its index.
public final class MeasurementFlagsSecondary implements FlagValueSource {

    /**
     * Selects the case in resolve. Any value outside 0 to 28, negative ones included, takes the
     * default branch and reads the flag of index 29.
     */
    public final int index;

    /**
     * The index is stored without a range check. An instance built with 500 therefore behaves like
     * UPLOAD_MAX_BATCH_SIZE, although equals still compares identity.
     */
    public MeasurementFlagsSecondary(int index) {
        this.index = index;
    }

    /**
     * The constructor argument of each constant must match its case number in resolve; changing
     * one side alone silently swaps which flag a constant returns.
     */
    public static final MeasurementFlagsSecondary SGTM_SERVICE_UPLOAD_APPS_LIST = new MeasurementFlagsSecondary(0);
    public static final MeasurementFlagsSecondary SGTM_UPLOAD_RETRY_INTERVAL = new MeasurementFlagsSecondary(1);
    public static final MeasurementFlagsSecondary SGTM_UPLOAD_RETRY_MAX_WAIT = new MeasurementFlagsSecondary(2);
    public static final MeasurementFlagsSecondary SGTM_BATCH_RETRY_MAX_WAIT = new MeasurementFlagsSecondary(3);
    public static final MeasurementFlagsSecondary SGTM_UPLOAD_MAX_QUEUED_BATCHES = new MeasurementFlagsSecondary(4);
    public static final MeasurementFlagsSecondary SGTM_UPLOAD_MIN_DELAY_AFTER_STARTUP = new MeasurementFlagsSecondary(5);
    public static final MeasurementFlagsSecondary SGTM_UPLOAD_MIN_DELAY_AFTER_BACKGROUND = new MeasurementFlagsSecondary(6);
    public static final MeasurementFlagsSecondary CONFIG_CACHE_TIME = new MeasurementFlagsSecondary(7);
    public static final MeasurementFlagsSecondary UPLOAD_WINDOW_INTERVAL = new MeasurementFlagsSecondary(8);
    public static final MeasurementFlagsSecondary UPLOAD_REALTIME_UPLOAD_INTERVAL = new MeasurementFlagsSecondary(9);
    public static final MeasurementFlagsSecondary UPLOAD_MINIMUM_DELAY = new MeasurementFlagsSecondary(10);
    public static final MeasurementFlagsSecondary UPLOAD_STALE_DATA_DELETION_INTERVAL = new MeasurementFlagsSecondary(11);
    public static final MeasurementFlagsSecondary UPLOAD_INITIAL_UPLOAD_DELAY_TIME = new MeasurementFlagsSecondary(12);
    public static final MeasurementFlagsSecondary UPLOAD_RETRY_TIME = new MeasurementFlagsSecondary(13);
    public static final MeasurementFlagsSecondary UPLOAD_MAX_QUEUE_TIME = new MeasurementFlagsSecondary(14);
    public static final MeasurementFlagsSecondary LIFETIMEVALUE_MAX_CURRENCY_TRACKED = new MeasurementFlagsSecondary(15);
    public static final MeasurementFlagsSecondary SERVICE_CLIENT_IDLE_DISCONNECT_MILLIS = new MeasurementFlagsSecondary(16);
    public static final MeasurementFlagsSecondary TEST_BOOLEAN_FLAG = new MeasurementFlagsSecondary(17);
    public static final MeasurementFlagsSecondary CONFIG_URL_AUTHORITY = new MeasurementFlagsSecondary(18);
    public static final MeasurementFlagsSecondary TEST_CACHED_LONG_FLAG = new MeasurementFlagsSecondary(19);
    public static final MeasurementFlagsSecondary TEST_DOUBLE_FLAG = new MeasurementFlagsSecondary(20);
    public static final MeasurementFlagsSecondary UPLOAD_MAX_ITEM_SCOPED_CUSTOM_PARAMETERS = new MeasurementFlagsSecondary(21);
    public static final MeasurementFlagsSecondary MAX_BUNDLES_PER_ITERATION = new MeasurementFlagsSecondary(22);
    public static final MeasurementFlagsSecondary REDACTION_APP_INSTANCE_ID_TTL = new MeasurementFlagsSecondary(23);
    public static final MeasurementFlagsSecondary RB_ATTRIBUTION_CLIENT_MIN_AD_SERVICES_VERSION = new MeasurementFlagsSecondary(24);
    public static final MeasurementFlagsSecondary RB_ATTRIBUTION_URI_SCHEME = new MeasurementFlagsSecondary(25);
    public static final MeasurementFlagsSecondary RB_ATTRIBUTION_URI_PATH = new MeasurementFlagsSecondary(26);
    public static final MeasurementFlagsSecondary RB_ATTRIBUTION_APP_ALLOWLIST = new MeasurementFlagsSecondary(27);
    public static final MeasurementFlagsSecondary RB_ATTRIBUTION_EVENT_PARAMS = new MeasurementFlagsSecondary(28);
    public static final MeasurementFlagsSecondary UPLOAD_MAX_BATCH_SIZE = new MeasurementFlagsSecondary(29);

    /**
     * Every call performs a fresh lookup. Callers must cast the Object to the type the case
     * produces, or they get a ClassCastException.
     */
    @Override
    public Object resolve() {
        switch (index) {
                case 0: {
                // The result is discarded, so the call matters only for its effect. Each case
                // makes it before touching the flag.
                f3_2.x.get();

                return (String) g3_2.a.i("measurement.sgtm.service_upload_apps_list", 44, "").get();
            }
                case 1: {
                f3_2.x.get();

                return (Long) g3_2.a.f(600000L, "measurement.sgtm.upload.retry_interval", 51).get();
            }
                case 2: {
                f3_2.x.get();

                return (Long) g3_2.a.f(21600000L, "measurement.sgtm.upload.retry_max_wait", 52).get();
            }
                case 3: {
                f3_2.x.get();

                return (Long) g3_2.a.f(21600000L, "measurement.sgtm.batch.retry_max_wait", 43).get();
            }
                case 4: {
                f3_2.x.get();
                // The Long is narrowed with a plain cast, so a stored value of 2^31 (2147483648)
                // would come back as −2147483648. The default of 5000 fits and is autoboxed to
                // Integer.
                long longValue = ((Long) g3_2.a.f(5000L, "measurement.sgtm.upload.max_queued_batches", 47).get()).longValue();
                return (int) longValue;
            }
                case 5: {
                f3_2.x.get();

                return (Long) g3_2.a.f(5000L, "measurement.sgtm.upload.min_delay_after_startup", 50).get();
            }
                case 6: {
                f3_2.x.get();

                return (Long) g3_2.a.f(600000L, "measurement.sgtm.upload.min_delay_after_background", 48).get();
            }
                case 7: {
                f3_2.x.get();

                // The default 86400000 equals 24 × 60 × 60 × 1000.
                return (Long) g3_2.a.f(86400000L, "measurement.config.cache_time", 5).get();
            }
                case 8: {
                f3_2.x.get();

                return (Long) g3_2.a.f(3600000L, "measurement.upload.window_interval", 79).get();
            }
                case 9: {
                f3_2.x.get();

                return (Long) g3_2.a.f(10000L, "measurement.upload.realtime_upload_interval", 33).get();
            }
                case 10: {
                f3_2.x.get();

                return (Long) g3_2.a.f(500L, "measurement.upload.minimum_delay", 28).get();
            }
                case 11: {
                f3_2.x.get();

                return (Long) g3_2.a.f(86400000L, "measurement.upload.stale_data_deletion_interval", 53).get();
            }
                case 12: {
                f3_2.x.get();

                return (Long) g3_2.a.f(15000L, "measurement.upload.initial_upload_delay_time", 64).get();
            }
                case 13: {
                f3_2.x.get();

                return (Long) g3_2.a.f(1800000L, "measurement.upload.retry_time", 77).get();
            }
                case 14: {
                f3_2.x.get();

                // The default 518400000 is six times the 86400000 used in case 7.
                return (Long) g3_2.a.f(518400000L, "measurement.upload.max_queue_time", 73).get();
            }
                case 15: {
                f3_2.x.get();
                long longValue = ((Long) g3_2.a.f(4L, "measurement.lifetimevalue.max_currency_tracked", 17).get()).longValue();
                return (int) longValue;
            }
                case 16: {
                f3_2.x.get();

                // The name says milliseconds, so the default of 5000 is five seconds.
                return (Long) g3_2.a.f(5000L, "measurement.service_client.idle_disconnect_millis", 36).get();
            }
                case 17: {
                f4_2.x.get();

                // The boolean lookup b takes the int first, then the name, then the default. This
                // differs from both i and f, so the order must match each method.
                return (Boolean) g4_2.a.b(0, "measurement.test.boolean_flag", false).get();
            }
                case 18: {
                f3_2.x.get();

                return (String) g3_2.a.i("measurement.config.url_authority", 7, "app-measurement.com").get();
            }
                case 19: {
                f4_2.x.get();

                return (Long) g4_2.a.f(-1L, "measurement.test.cached_long_flag", 1).get();
            }
                case 20: {
                f4_2.x.get();

                // Case 20 does not go through a helper method. It reads registry.x as an array of
                // slots, and always uses the fixed slot 2.
                k5 registry = g4_2.a;
                AtomicReferenceArray slots = (AtomicReferenceArray) registry.x;
                // A null slot means no flag object has been stored yet; a non-null one is reused
                // directly.
                lc flag = (lc) slots.get(2);
                if (flag == null) {
                    // Create the flag lazily and publish it into slot 2, keeping whichever instance wins the race.
                    FlagStore store = (FlagStore) ((t5_2) registry.y).x;
                    // The new ic is built before publishing. If another thread publishes first,
                    // this instance is dropped without being read.
                    flag = new ic("measurement.test.double_flag", store);
                    do {
                        // compareAndSet succeeds only while the slot still holds null. On success,
                        // this thread's flag becomes the shared one and its value is returned at
                        // once.
                        if (slots.compareAndSet(2, null, flag)) {
                            return (Double) flag.get();
                        }
                    } while (slots.get(2) == null);
                    // Adopts the instance another thread stored, so every caller reads from the
                    // same flag object.
                    flag = (lc) slots.get(2);
                }
                // The cast throws ClassCastException if the flag yields anything other than a
                // Double.
                return (Double) flag.get();
            }
                case 21: {
                f3_2.x.get();
                long longValue = ((Long) g3_2.a.f(27L, "measurement.upload.max_item_scoped_custom_parameters", 23).get()).longValue();
                return (int) longValue;
            }
                case 22: {
                f3_2.x.get();
                // The default 100 fits in an int. Larger stored values are truncated by the cast
                // rather than rejected.
                long longValue = ((Long) g3_2.a.f(100L, "measurement.max_bundles_per_iteration", 3).get()).longValue();
                return (int) longValue;
            }
                case 23: {
                f3_2.x.get();

                return (Long) g3_2.a.f(7200000L, "measurement.redaction.app_instance_id.ttl", 62).get();
            }
                case 24: {
                f3_2.x.get();
                long longValue = ((Long) g3_2.a.f(7L, "measurement.rb.attribution.client.min_ad_services_version", 26).get()).longValue();
                return (int) longValue;
            }
                case 25: {
                f3_2.x.get();

                return (String) g3_2.a.i("measurement.rb.attribution.uri_scheme", 60, "https").get();
            }
                case 26: {
                f3_2.x.get();

                return (String) g3_2.a.i("measurement.rb.attribution.uri_path", 58, "privacy-sandbox/register-app-conversion").get();
            }
                case 27: {
                f3_2.x.get();

                return (String) g3_2.a.i("measurement.rb.attribution.app_allowlist", 32, "").get();
            }
                case 28: {
                f3_2.x.get();

                return (String) g3_2.a.i("measurement.rb.attribution.event_params", 13, "value|currency").get();
            }
                // Reached by index 29 and by every out-of-range index, so bad indexes return this
                // value instead of failing.
                default: {
                f3_2.x.get();
                // The default 65536 is 2^16, well within int range, so the narrowing cast keeps it
                // intact.
                long longValue = ((Long) g3_2.a.f(65536L, "measurement.upload.max_batch_size", 75).get()).longValue();
                return (int) longValue;
            }
        }
    }
}
