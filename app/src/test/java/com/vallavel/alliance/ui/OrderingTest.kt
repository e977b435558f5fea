/*
 * Checks the ordering SDK's entry points from deep links and from its provider, each against a
 * one-persona admin feed served locally. A link passes through RoutingActivity into VenueActivity,
 * which starts the SDK's web view activity. The tests read the URL that view loads and the user
 * and key set on CyneTorWeb, then check sign-out, an unknown product type and the wallet
 * destination.
 */
package com.vallavel.alliance.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.ui.VNWebViewActivity
import com.vallavel.alliance.sdks.cynetor.providers.CyneTorProvider
import com.vallavel.alliance.sdks.cynetor.ui.VenueActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.providers.interfaces.SSOAuthProvider
import com.vallavel.alliance.sys.redux.actions.UserLoggedOut
import com.vallavel.alliance.sys.user.UserInfo
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.ui.activities.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The vn and venue_next_screen links open VenueActivity on the product type's ordering page, with the user set on the SDK. */
@RunWith(RobolectricTestRunner::class)
class OrderingTest : StartHarness() {
    /**
     * Read through isLoggedIn by the sign-in provider installed in the test; setting it false
     * before the logout dispatch makes the provider report signed-out when the app reacts.
     */
    private var signedIn = true

    /** The page that a link opens: RoutingActivity, then VenueActivity, then the SDK's web view. */
    private fun page(link: String): String {
        // Each activity is built from the intent its predecessor started, since Robolectric
        // records started intents without launching them; nextStarted waits for the feeds to load
        // before that intent appears.
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val venueIntent = nextStarted(routing)
        assertEquals(VenueActivity::class.java.name, venueIntent.component?.className)
        val opened = nextStarted(Robolectric.buildActivity(VenueActivity::class.java, venueIntent).setup().get())
        val web = Robolectric.buildActivity(VNWebViewActivity::class.java, opened).setup().get()
        // The shadow keeps the last URL given to the web view, so the result is the ordering page
        // that VenueActivity asked for, query string included.
        return shadowOf(web.webView).lastLoadedUrl
    }

    @Test
    fun orderingLinksOpenTheProductTypesPageForTheSignedInUser() {
        // encoded_key carries KEY in Base64 and the test later expects CyneTorWeb.privateKey to be
        // KEY, so the value is decoded before it reaches the SDK; login_provider tm reappears as
        // the last field of the expected User.
        server = onePersonaAdminServer("team_home", mapOf(
            "team_home" to mapOf("title" to "Home"),
            "venue_next_config" to mapOf("organization_key" to "org", "initialize_key" to "init",
                "encoded_key" to Base64.encodeToString("KEY".toByteArray(), Base64.NO_WRAP), "login_provider" to "tm"),
            "venue_next_screen" to mapOf("screen" to "fnb"),
        ))
        // The user is set before launch, so it is already in place when the ordering screens hand
        // a user to the SDK.
        UserProvider.updateUserInfo(UserInfo(id = "u1", firstName = "Ann", lastName = "Lee", email = "ann@example.com"))
        launch()
        // the sign-in service, set after the start: the tickets provider, the default auth provider, installs its own there
        SSOProvider.ssoAuthProvider = object : SSOAuthProvider {
            override var ssoEnabled = true
            override val isLoggedIn get() = signedIn
            override fun launchLogin(context: Context?, args: Bundle?) {}
        }

        // The fnb screen of venue_next_screen maps to productType=food; the trailing & shows that
        // more query parameters follow.
        assertTrue(page("alliance://venue_next_screen").startsWith("http://127.0.0.1:8089/vn/?productType=food&"))
        assertEquals(User(null, "ann@example.com", "Ann", "Lee", "tm"), CyneTorWeb.currentUser)
        assertEquals("KEY", CyneTorWeb.privateKey)
        assertTrue(page("alliance://vn/rvc?pt=experience").startsWith("http://127.0.0.1:8089/vn/?productType=experience&"))
        // iid and vid come out as itemUuid and variantUuid; only that substring is checked, so
        // where the other parameters sit does not matter.
        assertTrue("itemUuid=i1&variantUuid=v1&" in page("alliance://vn/rvc/menu?pt=food&mid=m1&iid=i1&vid=v1"))

        signedIn = false
        // Idling the main looper runs the work posted there after the dispatch before currentUser
        // is checked.
        CoreModule.mainStore.dispatch(UserLoggedOut())
        ShadowLooper.idleMainLooper()
        assertNull(CyneTorWeb.currentUser)
    }
}

/** A vn link of a product type that the ordering SDK does not know opens no ordering page. */
@RunWith(RobolectricTestRunner::class)
class OrderingUnknownProductTypeTest : StartHarness() {
    @Test
    fun aLinkOfAnUnknownProductTypeOpensNothing() {
        // Compared with the working test, this config has no login_provider and no
        // venue_next_screen.
        server = onePersonaAdminServer("team_home", mapOf(
            "team_home" to mapOf("title" to "Home"),
            "venue_next_config" to mapOf("organization_key" to "org", "initialize_key" to "init",
                "encoded_key" to Base64.encodeToString("KEY".toByteArray(), Base64.NO_WRAP)),
        ))
        launch()
        // pt=tickets is a product type the ordering SDK does not accept; routing still starts
        // VenueActivity, and the test checks how that screen handles it.
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("alliance://vn/rvc?pt=tickets"))).setup().get()
        val venue = Robolectric.buildActivity(VenueActivity::class.java, nextStarted(routing)).setup().get()
        ShadowLooper.idleMainLooper()
        // VenueActivity finishes itself and starts no other screen.
        assertTrue(venue.isFinishing)
        assertNull(shadowOf(venue).nextStartedActivity)
    }
}

/** The loyalty service opens the ordering wallet: a destination without a link. */
@RunWith(RobolectricTestRunner::class)
class OrderingWalletTest : StartHarness() {
    @Test
    fun theWalletDestinationOpensTheWallet() {
        // No venue_next_config is served; the check stops at the intent, so no SDK keys are
        // needed.
        server = onePersonaAdminServer("team_home", mapOf(
            "team_home" to mapOf("title" to "Home"),
            "venue_next_screen" to mapOf("screen" to "fnb"),
        ))
        val home = launch()
        // The provider is called directly with a destination extra instead of a link, and the
        // extra must arrive unchanged on the VenueActivity intent.
        CyneTorProvider.instance().launch(home, Bundle().apply { putString("destination", "wallet") })
        val venueIntent = nextStarted(home)
        assertEquals(VenueActivity::class.java.name, venueIntent.component?.className)
        assertEquals("wallet", venueIntent.getStringExtra("destination"))
    }
}
