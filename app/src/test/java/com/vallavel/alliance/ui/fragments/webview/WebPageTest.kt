/*
 * Robolectric tests that serve screen configurations through ScreenHarness and check the web page
 * screens. The first test loads an advanced page with its URL and its header_params as extra HTTP
 * headers. It then fills a link template from the signed-in user, sends bridge messages whose
 * effects reach the main store or come back to the page, and hands a secure page to a custom tab.
 * The second test checks that back on a page with no history closes the screen.
 */
package com.vallavel.alliance.ui.fragments.webview

import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import com.vallavel.alliance.components.ScreenHarness
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.user.UserInfo
import com.vallavel.alliance.sys.user.UserProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web page components from the launcher: template links, headers, the custom tab and the page's bridge messages. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest : ScreenHarness() {
    /**
     * Finds the activity's WebView and waits until its shadow has recorded a loaded URL; the
     * lambda yields null before then.
     */
    private fun page(activity: android.app.Activity) = waitFor("loaded page") {
        activity.findViewById<WebView>(R.id.webview)?.takeIf { shadowOf(it).lastLoadedUrl != null }
    }

    @Test
    fun webPagesLoadTheirConfiguredLinksAndThePageReportsToTheStore() {
        serveScreens(listOf(
            component("advanced_webview", "url" to "https://adv.example/page", "header_params" to """{"x-team":"HOU"}"""),
            component("open_webview", webLink = "https://pages.example/{persona.teamCode}/home?uid={user.id}"),
            component("secure_webview", "url" to "https://secure.example/account?uid={user.id}"),
        ))
        val advanced = page(launch())
        assertEquals("https://adv.example/page", shadowOf(advanced).lastLoadedUrl)
        // The header_params JSON string becomes the map of extra headers, one entry per key.
        assertEquals(mapOf("x-team" to "HOU"), shadowOf(advanced).lastAdditionalHttpHeaders)

        // Set before opening the page, so that {user.id} in the template resolves to fan-7.
        UserProvider.updateUserInfo(UserInfo(id = "fan-7")) // the profile a sign-in gives
        val web = page(open("alliance://open_alliance_webview?component_lookup_key=open_webview"))
        // Traced: {persona.teamCode} becomes HOU, {user.id} becomes fan-7, and language_code=en
        // follows the existing query with "&".
        assertEquals("https://pages.example/HOU/home?uid=fan-7&language_code=en", shadowOf(web).lastLoadedUrl)
        // The bridge is fetched by its registered name and called by reflection, since its type is
        // not referenced here.
        val bridge = shadowOf(web).getJavascriptInterface("nativebridge")
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, """{"topic":"trackClick","data":{"name":"buy_tickets"}}""")
        // A trackClick message lands in the store's tracking state under the data's name.
        val tracked = waitFor("tracked click") { CoreModule.mainStore.state.trackingState.takeIf { it.name == "buy_tickets" } }
        assertEquals(TrackingEventType.click, tracked.event)
        for (topic in listOf("screenView", "contentView")) { // the page waits for the reply on the topic that it sent
            bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, """{"topic":"$topic","data":{"name":"home"}}""")
            // A reply counts as arrived when the page's last loaded URL contains the same "topic"
            // field that was sent.
            waitFor("$topic reply") { shadowOf(web).lastLoadedUrl.takeIf { "\"topic\":\"$topic\"" in it } }
        }

        val secure = open("alliance://secure_webview")
        // A secure page is not loaded in the WebView; it leaves as a custom tab intent carrying
        // the filled template and a session extra.
        val tab = nextStarted(secure)
        assertEquals("https://secure.example/account?uid=fan-7", tab.dataString)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertTrue(secure.isFinishing)
    }

    @Test
    fun backOnAWebPageWithoutHistoryLeavesTheScreen() {
        serveScreens(listOf(component("advanced_webview", "url" to "https://adv.example/page")))
        val home = launch() as androidx.activity.ComponentActivity
        page(home)
        // With no history to go back through, back closes the screen.
        home.onBackPressedDispatcher.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
