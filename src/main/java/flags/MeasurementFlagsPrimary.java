/*
 * Maps a fixed index to one measurement flag and reads that flag's current value on demand. The
 * thirty public constants are instances with indexes 0 to 29. resolve switches on the index, calls
 * f3_2.x.get() (or f4_2.x.get() for the test flags), and then asks g3_2.a (or g4_2.a) for the
 * named flag with its built-in default. String and most long flags are returned as read, but some
 * long flags are narrowed to int, so the boxed type of the result depends on the index.
 */
package flags;

import com.google.android.gms.internal.measurement.f3_2;
import com.google.android.gms.internal.measurement.f4_2;
import com.google.android.gms.internal.measurement.g3_2;
import com.google.android.gms.internal.measurement.g4_2;

// Each instance resolves one measurement flag, chosen by its index.
public final class MeasurementFlagsPrimary implements FlagValueSource {

    /**
     * Selects the case in resolve. Values 0 to 28 each pick their own flag, and every other value,
     * including negatives and anything above 29, falls to the default case, which reads the flag
     * for index 29.
     */
    public final int index;

    /**
     * Any index is accepted without a check, so new MeasurementFlagsPrimary(99) resolves exactly
     * like RB_ATTRIBUTION_QUERY_PARAMETERS_TO_REMOVE. Because equals is not overridden, two
     * instances with the same index are still distinct objects.
     */
    public MeasurementFlagsPrimary(int index) {
        this.index = index;
    }

    /**
     * Each constant's argument must equal the case number of its flag in resolve. Reordering the
     * constants or the cases without the other changes which flag a name returns.
     */
    public static final MeasurementFlagsPrimary SGTM_GOOGLE_SIGNAL_URL = new MeasurementFlagsPrimary(0);
    public static final MeasurementFlagsPrimary SGTM_UPLOAD_BACKOFF_HTTP_CODES = new MeasurementFlagsPrimary(1);
    public static final MeasurementFlagsPrimary MONITORING_SAMPLE_PERIOD_MILLIS = new MeasurementFlagsPrimary(2);
    public static final MeasurementFlagsPrimary SGTM_BATCH_RETRY_INTERVAL = new MeasurementFlagsPrimary(3);
    public static final MeasurementFlagsPrimary SGTM_BATCH_RETRY_MAX_COUNT = new MeasurementFlagsPrimary(4);
    public static final MeasurementFlagsPrimary SGTM_UPLOAD_BATCHES_RETRIEVAL_LIMIT = new MeasurementFlagsPrimary(5);
    public static final MeasurementFlagsPrimary SGTM_UPLOAD_MIN_DELAY_AFTER_BROADCAST = new MeasurementFlagsPrimary(6);
    public static final MeasurementFlagsPrimary SGTM_BATCH_LONG_QUEUING_THRESHOLD = new MeasurementFlagsPrimary(7);
    public static final MeasurementFlagsPrimary UPLOAD_BACKOFF_PERIOD = new MeasurementFlagsPrimary(8);
    public static final MeasurementFlagsPrimary UPLOAD_INTERVAL = new MeasurementFlagsPrimary(9);
    public static final MeasurementFlagsPrimary UPLOAD_DEBUG_UPLOAD_INTERVAL = new MeasurementFlagsPrimary(10);
    public static final MeasurementFlagsPrimary ALARM_MANAGER_MINIMUM_INTERVAL = new MeasurementFlagsPrimary(11);
    public static final MeasurementFlagsPrimary UPLOAD_REFRESH_BLACKLISTED_CONFIG_INTERVAL = new MeasurementFlagsPrimary(12);
    public static final MeasurementFlagsPrimary CONFIG_URL_SCHEME = new MeasurementFlagsPrimary(13);
    public static final MeasurementFlagsPrimary UPLOAD_RETRY_COUNT = new MeasurementFlagsPrimary(14);
    public static final MeasurementFlagsPrimary UPLOAD_GOOGLE_SIGNAL_MAX_QUEUE_TIME = new MeasurementFlagsPrimary(15);
    public static final MeasurementFlagsPrimary AUDIENCE_FILTER_RESULT_MAX_COUNT = new MeasurementFlagsPrimary(16);
    public static final MeasurementFlagsPrimary SERVICE_CLIENT_RECONNECT_MILLIS = new MeasurementFlagsPrimary(17);
    public static final MeasurementFlagsPrimary TEST_STRING_FLAG = new MeasurementFlagsPrimary(18);
    public static final MeasurementFlagsPrimary TEST_LONG_FLAG = new MeasurementFlagsPrimary(19);
    public static final MeasurementFlagsPrimary TEST_INT_FLAG = new MeasurementFlagsPrimary(20);
    public static final MeasurementFlagsPrimary EXPERIMENT_MAX_IDS = new MeasurementFlagsPrimary(21);
    public static final MeasurementFlagsPrimary UPLOAD_MAX_EVENT_PARAMETER_VALUE_LENGTH = new MeasurementFlagsPrimary(22);
    public static final MeasurementFlagsPrimary SDK_ATTRIBUTION_CACHE_TTL = new MeasurementFlagsPrimary(23);
    public static final MeasurementFlagsPrimary UPLOAD_MAX_BUNDLES = new MeasurementFlagsPrimary(24);
    public static final MeasurementFlagsPrimary DMA_CONSENT_MAX_DAILY_DCU_REALTIME_EVENTS = new MeasurementFlagsPrimary(25);
    public static final MeasurementFlagsPrimary RB_ATTRIBUTION_URI_AUTHORITY = new MeasurementFlagsPrimary(26);
    public static final MeasurementFlagsPrimary SESSION_ENGAGEMENT_INTERVAL = new MeasurementFlagsPrimary(27);
    public static final MeasurementFlagsPrimary RB_ATTRIBUTION_USER_PROPERTIES = new MeasurementFlagsPrimary(28);
    public static final MeasurementFlagsPrimary RB_ATTRIBUTION_QUERY_PARAMETERS_TO_REMOVE = new MeasurementFlagsPrimary(29);

    /**
     * Returns a boxed String, Long or Integer, depending on the case. Callers must cast to the
     * matching type; for example, casting the Integer from case 4 to Long throws
     * ClassCastException. Nothing is cached here, so every call repeats the lookup.
     */
    @Override
    public Object resolve() {
        switch (index) {
                case 0: {
                    // The result of this call is dropped, so only its effect on being called
                    // matters. Every case makes this call before reading its flag.
                    f3_2.x.get();

                    // String lookups through i take the name, then the int, then the default. The
                    // long lookups through f take the default first, so each method's own order
                    // must be kept when adding cases.
                    return (String) g3_2.a.i("measurement.sgtm.google_signal.url", 16, "https://app-measurement.com/s/d").get();
                }
                case 1: {
                    f3_2.x.get();

                    return (String) g3_2.a.i("measurement.sgtm.upload.backoff_http_codes", 45, "404,429,503,504").get();
                }
                case 2: {
                    f3_2.x.get();

                    // The name says milliseconds, and 86400000 = 24 × 60 × 60 × 1000, which is one
                    // day.
                    return (Long) g3_2.a.f(86400000L, "measurement.monitoring.sample_period_millis", 29).get();
                }
                case 3: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(1800000L, "measurement.sgtm.batch.retry_interval", 41).get();
                }
                case 4: {
                    f3_2.x.get();
                    // The flag is read as a Long and then cast down, so values outside the int
                    // range wrap. A stored 4294967306 (2^32 + 10) would come back as 10. The
                    // default of 10 fits, and the result is autoboxed to Integer.
                    long longValue = ((Long) g3_2.a.f(10L, "measurement.sgtm.batch.retry_max_count", 42).get()).longValue();
                    return (int) longValue;
                }
                case 5: {
                    f3_2.x.get();
                    long longValue = ((Long) g3_2.a.f(5L, "measurement.sgtm.upload.batches_retrieval_limit", 46).get()).longValue();
                    return (int) longValue;
                }
                case 6: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(1000L, "measurement.sgtm.upload.min_delay_after_broadcast", 49).get();
                }
                case 7: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(240000L, "measurement.sgtm.batch.long_queuing_threshold", 40).get();
                }
                case 8: {
                    f3_2.x.get();

                    // The default 43200000 is half of the 86400000 in case 2. It is passed as a
                    // long literal, which matches the Long cast on the result.
                    return (Long) g3_2.a.f(43200000L, "measurement.upload.backoff_period", 63).get();
                }
                case 9: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(3600000L, "measurement.upload.interval", 65).get();
                }
                case 10: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(1000L, "measurement.upload.debug_upload_interval", 9).get();
                }
                case 11: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(60000L, "measurement.alarm_manager.minimum_interval", 27).get();
                }
                case 12: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(604800000L, "measurement.upload.refresh_blacklisted_config_interval", 34).get();
                }
                case 13: {
                    f3_2.x.get();

                    return (String) g3_2.a.i("measurement.config.url_scheme", 8, "https").get();
                }
                case 14: {
                    f3_2.x.get();
                    long longValue = ((Long) g3_2.a.f(6L, "measurement.upload.retry_count", 76).get()).longValue();
                    return (int) longValue;
                }
                case 15: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(605000L, "measurement.upload.google_signal_max_queue_time", 15).get();
                }
                case 16: {
                    f3_2.x.get();
                    long longValue = ((Long) g3_2.a.f(200L, "measurement.audience.filter_result_max_count", 22).get()).longValue();
                    return (int) longValue;
                }
                case 17: {
                    f3_2.x.get();

                    // The name says milliseconds, so the default of 1000 is one second.
                    return (Long) g3_2.a.f(1000L, "measurement.service_client.reconnect_millis", 38).get();
                }
                case 18: {
                    // Cases 18 to 20 use f4_2 and g4_2; every other case in this class uses f3_2
                    // and g3_2.
                    f4_2.x.get();

                    return (String) g4_2.a.i("measurement.test.string_flag", 5, "---").get();
                }
                case 19: {
                    f4_2.x.get();

                    return (Long) g4_2.a.f(-1L, "measurement.test.long_flag", 4).get();
                }
                case 20: {
                    f4_2.x.get();
                    // The negative default −2 survives the int cast unchanged, because it already
                    // fits in an int.
                    long longValue = ((Long) g4_2.a.f(-2L, "measurement.test.int_flag", 3).get()).longValue();
                    return (int) longValue;
                }
                case 21: {
                    f3_2.x.get();
                    long longValue = ((Long) g3_2.a.f(50L, "measurement.experiment.max_ids", 21).get()).longValue();
                    return (int) longValue;
                }
                case 22: {
                    f3_2.x.get();
                    long longValue = ((Long) g3_2.a.f(500L, "measurement.upload.max_event_parameter_value_length", 19).get()).longValue();
                    return (int) longValue;
                }
                case 23: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(604800000L, "measurement.sdk.attribution.cache.ttl", 61).get();
                }
                case 24: {
                    f3_2.x.get();
                    long longValue = ((Long) g3_2.a.f(100L, "measurement.upload.max_bundles", 67).get()).longValue();
                    return (int) longValue;
                }
                case 25: {
                    f3_2.x.get();
                    long longValue = ((Long) g3_2.a.f(1L, "measurement.dma_consent.max_daily_dcu_realtime_events", 18).get()).longValue();
                    return (int) longValue;
                }
                case 26: {
                    f3_2.x.get();

                    return (String) g3_2.a.i("measurement.rb.attribution.uri_authority", 56, "google-analytics.com").get();
                }
                case 27: {
                    f3_2.x.get();

                    return (Long) g3_2.a.f(3600000L, "measurement.session.engagement_interval", 12).get();
                }
                case 28: {
                    f3_2.x.get();

                    return (String) g3_2.a.i("measurement.rb.attribution.user_properties", 80, "_npa,npa|_fot,fot").get();
                }
                // Reached by index 29 and by any out-of-range index, so an invalid index never
                // throws here and silently returns this flag's value.
                default: {
                    f3_2.x.get();

                    return (String) g3_2.a.i("measurement.rb.attribution.query_parameters_to_remove", 59, "").get();
                }
        }
    }
}
