/*
 * Tests that each identity request kind, sent through Dispatcher with IdentityApi, reaches the
 * service client and that the service's answer completes the task. Revoke and clear-token requests
 * complete with null, while the others complete with a string describing the request.
 */
package v4

import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.ClearTokenRequest
import com.google.android.gms.auth.api.identity.RevokeAccessRequest
import dispatch.Dispatcher
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pending.TaskResult
import remotehost.IdentityHost
import requests.IntentRequest
import requests.SignInRequest

@RunWith(RobolectricTestRunner::class)
class IdentityRequestTest {
    private val identity = IdentityServiceClient(IdentityHost(false))
    /**
     * Kinds 16 and 17 are sent to this client, the others to identity.
     */
    private val signIn = SignInServiceClient(IdentityHost(true))

    private fun send(kind: Int, request: Any, client: Any): Any? =
        TaskResult().also { Dispatcher(kind, IdentityApi(), request).accept(client, it) }.get()

    @Test
    fun requestsReachTheServiceAndItsAnswerCompletesTheTask() {
        assertEquals(null, send(13, RevokeAccessRequest("a@example.com"), identity))
        assertEquals(null, send(14, ClearTokenRequest("token"), identity))
        assertEquals("AuthorizationRequest(scope=email)", send(15, AuthorizationRequest("email"), identity))
        assertEquals("IntentRequest(serverClientId=web)", send(16, IntentRequest("web"), signIn))
        assertEquals("SignInRequest(serverClientId=web)", send(17, SignInRequest("web"), signIn))
    }
}
