/*
 * Drives sign-in, refresh and logout through FitbitAuthManager under Robolectric. A MockWebServer
 * serves the queued token replies in order.
 */
package com.velsavo.fitbitauth

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.velsavo.fitbitauth.utils.Prefs
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

class HostActivity : Activity(), LifecycleOwner, FitbitAuthHandler {
    var result: FitbitAuthResult? = null
    /**
     * Nothing in this test reads lifecycle, so the getter throws if it is ever touched.
     */
    override val lifecycle get() = error("not used")
    override fun onAuthResult(authResult: FitbitAuthResult) { result = authResult }
}

@RunWith(RobolectricTestRunner::class)
class FitbitAuthTest {
    val server = MockWebServer()
    val host = Robolectric.buildActivity(HostActivity::class.java).get()

    /**
     * Queues one 200 reply whose refresh token is the name prefixed with r, so respond("b", ...)
     * later yields rb.
     */
    private fun respond(name: String, scope: String, expiresIn: Int = 3600) = server.enqueue(MockResponse().setBody(
        """{"access_token":"$name","expires_in":$expiresIn,"refresh_token":"r$name","scope":"$scope"}"""
    ))

    @Test
    fun signInRefreshLogout() = with(FitbitAuthManager) {
        // Giving the mock server's root URL as tokenUrl sends every token POST to it.
        configure(host, AuthConfig("id", "secret", "app://cb", setOf(Scope.activity, Scope.sleep), "${server.url("/")}"))
        login(host)
        val page = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("activity sleep", page.data!!.getQueryParameter("scope"))
        val redirect = Uri.parse("app://cb?code=c")
        respond("a", "activity")
        runBlocking { handleRedirect(redirect, host) }
        // The first reply grants only activity, so the missing sleep scope appears as the message
        // [sleep], and no login is kept.
        assertEquals("[sleep]", (host.result as FitbitAuthResult.Exception).exception.message)
        assertEquals(false, accountManager.isLoggedIn())
        // This reply has expiresIn 0, so the stored token is already expired, and it lists the
        // scopes in a different order; the test still expects Success.
        respond("b", "sleep activity", 0)
        runBlocking { handleRedirect(redirect, host) }
        assertEquals(FitbitAuthResult.Success, host.result)
        respond("c", "")
        runBlocking { refreshToken() }
        // Skips the two code-exchange requests so that the third recorded request is the refresh
        // POST, which carries the stored refresh token rb.
        repeat(2) { server.takeRequest() }
        assertEquals("grant_type=refresh_token&refresh_token=rb", server.takeRequest().body.readUtf8())
        assertEquals("c", Prefs(host).getAccessToken().accessToken)
        accountManager.logout()
        assertEquals(false, accountManager.isLoggedIn())
    }
}
