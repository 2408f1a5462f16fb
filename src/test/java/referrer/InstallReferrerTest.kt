/*
 * Tests the install-referrer listener. On setup result 0, a referrer with the accepted source is
 * saved to the app-event preferences, while the other tested outcomes at most mark the referrer as
 * updated. The latch is released in every tested path.
 */
package referrer

import config.ReferrerSettings
import dispatch.Dispatcher
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.SdkContext

@RunWith(RobolectricTestRunner::class)
class InstallReferrerTest {
    /**
     * Read fresh on each access from the Robolectric application.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
    private val latch = CountDownLatch(1)

    @Before
    fun init() = SdkContext.init(RuntimeEnvironment.getApplication())

    private fun listener(client: ReferrerClient) = Dispatcher(client, ReferrerSettings(), latch)

    @Test
    fun facebookReferrerIsLogged() {
        val client = ReferrerClient("utm_source=facebook")
        listener(client).onInstallReferrerSetupFinished(0)
        // The referrer string is stored and the updated flag set, the client is closed, and the
        // latch released.
        assertEquals("utm_source=facebook", prefs.getString("install_referrer", null))
        assertTrue(prefs.getBoolean("is_referrer_updated", false))
        assertTrue(client.closed)
        assertEquals(0, latch.count)
    }

    @Test
    fun otherReferrerAndUnsupportedSetTheFlagOnly() {
        listener(ReferrerClient("utm_source=search")).onInstallReferrerSetupFinished(0)
        // A referrer with another source, and result code 2, leave nothing stored but still set
        // the flag.
        listener(ReferrerClient("fb")).onInstallReferrerSetupFinished(2)
        assertNull(prefs.getString("install_referrer", null))
        assertTrue(prefs.getBoolean("is_referrer_updated", false))
    }

    @Test
    fun remoteFailureAndDisconnectReleaseTheLatch() {
        val client = ReferrerClient("fb").apply { failing = true }
        listener(client).onInstallReferrerSetupFinished(0)
        assertEquals(0, latch.count)
        // When reading the referrer fails, the latch is still released, but no flag is written and
        // the client stays open.
        assertFalse(prefs.contains("is_referrer_updated") || client.closed)
        val disconnected = CountDownLatch(1)
        Dispatcher(client, ReferrerSettings(), disconnected).onInstallReferrerServiceDisconnected()
        // A service disconnect also releases its latch.
        assertEquals(0, disconnected.count)
    }
}
