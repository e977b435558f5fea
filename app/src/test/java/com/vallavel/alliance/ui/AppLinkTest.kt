/*
 * Serves universal-URL metadata from a MockWebServer keyed by each request's last path segment,
 * and opens three https links through AppLinkRoutingActivity. open first checks that the package
 * manager resolves the VIEW intent to that activity, then builds it and returns the intent it
 * started, via nextStarted. A key with a link yields that link, a key whose link is null yields
 * its fallback URL, and a key with no metadata ends on the splash screen.
 */
package com.vallavel.alliance.ui

import android.content.Intent
import android.net.Uri
import com.vallavel.alliance.ui.activities.applink.AppLinkRoutingActivity
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An https app link opens what the admin host's universal URL metadata names for its last path segment. */
@RunWith(RobolectricTestRunner::class)
class AppLinkTest : StartHarness() {
    private val metadata = mapOf(
        "abc" to """{"link":"alliance://team_news","fallback_url":"http://127.0.0.1:8089/fallback"}""",
        "old" to """{"link":null,"fallback_url":"http://127.0.0.1:8089/fallback"}""",
    )

    private fun open(link: String): Intent {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val filter = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)!!
        assertEquals(AppLinkRoutingActivity::class.java.name, filter.activityInfo.name)
        return nextStarted(Robolectric.buildActivity(AppLinkRoutingActivity::class.java, intent).setup().get())
    }

    @Test
    fun aLinkOpensItsMetadatasLinkOrFallbackAndAnUnknownOneTheSplash() {
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    // The regex captures the word characters before .json, so
                    // universal_urls/abc.json gives abc. A non-matching path gives a null key,
                    // which finds no metadata and gets a 404.
                    val key = Regex("/api/apps/texans/universal_urls/(\\w+)\\.json").find(request.path!!)?.groupValues?.get(1)
                    return metadata[key]?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 8089)
        }
        assertEquals("alliance://team_news", open("https://app-links.example/s/abc").dataString)
        assertEquals("http://127.0.0.1:8089/fallback", open("https://app-links.example/s/old").dataString)
        assertEquals(SplashComposeActivity::class.java.name, open("https://app-links.example/s/none").component?.className)
    }
}
