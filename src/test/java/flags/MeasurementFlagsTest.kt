/*
 * Tests that measurement flags answer their default or, once an override is set in the shared
 * FlagStore, that override parsed to the flag's type. Overrides are cleared after each test
 * because the store is shared across tests.
 */
package flags

import com.google.android.gms.internal.measurement.g4_2
import flagstore.FlagStore
import java.util.concurrent.atomic.AtomicReferenceArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MeasurementFlagsTest {

    private val store = FlagStore.SHARED
    /**
     * Every flag name a test overrides, so clearOverrides can reset them all.
     */
    private val names = listOf("measurement.upload.interval", "measurement.config.url_scheme", "measurement.upload.max_bundles",
        "measurement.rb.attribution.query_parameters_to_remove", "measurement.sgtm.upload.max_queued_batches",
        "measurement.test.boolean_flag", "measurement.test.double_flag", "measurement.upload.max_batch_size")

    @After
    fun clearOverrides() = names.forEach { store.set(it, null) }

    @Test
    fun primaryFlagsAnswerTheirDefaultOrTheOverrideParsedToTheirType() {
        assertEquals(3600000L, MeasurementFlagsPrimary.UPLOAD_INTERVAL.resolve())
        assertEquals("https", MeasurementFlagsPrimary.CONFIG_URL_SCHEME.resolve())
        assertEquals(100, MeasurementFlagsPrimary.UPLOAD_MAX_BUNDLES.resolve())
        store.set("measurement.upload.interval", "42")
        store.set("measurement.config.url_scheme", "http")
        // 4294967306 is 2^32 + 10; read as a long and narrowed to Int it becomes 10.
        store.set("measurement.upload.max_bundles", "4294967306")
        assertEquals(42L, MeasurementFlagsPrimary.UPLOAD_INTERVAL.resolve())
        assertEquals("http", MeasurementFlagsPrimary.CONFIG_URL_SCHEME.resolve())
        assertEquals(10, MeasurementFlagsPrimary.UPLOAD_MAX_BUNDLES.resolve())
    }

    @Test
    fun anIndexWithoutACaseFallsToTheDefaultCase() {
        store.set("measurement.rb.attribution.query_parameters_to_remove", "gclid")
        store.set("measurement.upload.max_batch_size", "7")
        // An index with no case of its own resolves through the default case: -1 gives the
        // query-parameters flag and 99 the batch-size flag.
        assertEquals("gclid", MeasurementFlagsPrimary(-1).resolve())
        assertEquals(7, MeasurementFlagsSecondary(99).resolve())
    }

    @Test
    fun secondaryFlagsIncludeTheBooleanAndTheSharedHandBuiltDoubleFlag() {
        assertEquals(5000, MeasurementFlagsSecondary.SGTM_UPLOAD_MAX_QUEUED_BATCHES.resolve())
        assertEquals(false, MeasurementFlagsSecondary.TEST_BOOLEAN_FLAG.resolve())
        assertEquals(-3.0, MeasurementFlagsSecondary.TEST_DOUBLE_FLAG.resolve())
        val slots = g4_2.a.x as AtomicReferenceArray<*>
        // Holds the object in slot 2 before any override is set.
        val first = slots.get(2)
        store.set("measurement.sgtm.upload.max_queued_batches", "4294967306")
        store.set("measurement.test.boolean_flag", "true")
        store.set("measurement.test.double_flag", "2.5")
        // Same narrowing as above: 4294967306 becomes 10.
        assertEquals(10, MeasurementFlagsSecondary.SGTM_UPLOAD_MAX_QUEUED_BATCHES.resolve())
        assertEquals(true, MeasurementFlagsSecondary.TEST_BOOLEAN_FLAG.resolve())
        assertEquals(2.5, MeasurementFlagsSecondary.TEST_DOUBLE_FLAG.resolve())
        // Overrides change the answers without replacing the object held in that slot.
        assertSame(first, slots.get(2))
    }
}
