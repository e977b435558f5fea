/*
 * Opens a one-persona release whose start screen is a block_container_screen and checks how React
 * Native is hosted. It checks the root view's module, bundle and initial properties, then the
 * native modules reached through the root's current React context. Analytics events land in the
 * store's tracking state, and the cache module downloads an image once. The font module lists the
 * bundled fonts, WebviewBlock loads a block's link, and RNRefresh swaps in a new root view. The
 * second test detaches and reattaches the fragment and expects the React view back.
 */
package com.vallavel.alliance.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ThemedReactContext
import com.vallavel.alliance.reactnativebridge.RNCacheModule
import com.vallavel.alliance.reactnativebridge.RNFontManagerModule
import com.vallavel.alliance.reactui.RNAnalyticsEmitter
import com.vallavel.alliance.reactui.ReactContainerFragment
import com.vallavel.alliance.sys.bootstrap.CoreModule
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okio.Buffer
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A block_container_screen component opens in ReactContainerFragment; its native modules and WebviewBlock work as the bridge calls them. */
@RunWith(RobolectricTestRunner::class)
class ReactScreenTest : StartHarness() {
    /**
     * Depth-first search of the view tree for the first ReactRootView, or null if there is none.
     */
    private fun rootView(view: View): ReactRootView? = view as? ReactRootView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { rootView(group.getChildAt(it)) } }

    /**
     * Turns a promise-based module method into a blocking call. Resolve completes the future with
     * its value, reject fails it with an AssertionError of code and message, and get waits at most
     * 20 s.
     */
    private fun <T> call(block: (PromiseImpl) -> Unit): T {
        val answer = CompletableFuture<Any?>()
        block(PromiseImpl({ answer.complete(it) }, { code, message -> answer.completeExceptionally(AssertionError("$code $message")) }))
        @Suppress("UNCHECKED_CAST")
        return answer.get(20, TimeUnit.SECONDS) as T
    }

    @Test
    fun theBlockScreenStartsWithItsBundleAndItsModulesAnswer() {
        // The extra path serves a 64-byte image whose bytes are 0 to 63, so the cached file's
        // length is known.
        server = onePersonaAdminServer("block_container_screen", mapOf("block_container_screen" to mapOf("title" to "Blocks"))) { path ->
            if (path == "/img.png") MockResponse().setBody(Buffer().write(ByteArray(64) { it.toByte() })) else null
        }
        val drawer = launch()
        val root = rootView(drawer.window.decorView)!!
        assertEquals("AppBundle", root.jsModuleName)
        // The bundle is loaded from the app's assets under this name.
        assertEquals("app.android.bundle.js", root.reactInstanceManager!!.jsBundleAssetName)
        assertEquals("texans", root.appProperties!!.getString("persona_lookup_key"))
        assertTrue(root.appProperties!!.containsKey("user_data"))
        val context = root.reactInstanceManager!!.currentReactContext as ReactApplicationContext

        // The emitter's event name and params map should surface as the store's tracking event
        // name and extra params once the looper runs.
        context.getNativeModule(RNAnalyticsEmitter::class.java)!!.sendEventToNative("analytics", Arguments.createMap().apply {
            putString("event", "block_tap")
            putMap("params", Arguments.createMap().apply { putString("block", "7") })
        })
        ShadowLooper.idleMainLooper()
        assertEquals("block_tap", CoreModule.mainStore.state.trackingState.eventName)
        assertEquals(mapOf("block" to "7"), CoreModule.mainStore.state.trackingState.extraParams)

        val cache = context.getNativeModule(RNCacheModule::class.java)!!
        // Two calls for the same URL must return the same file URI.
        val first = call<String> { cache.getCachedImage("http://127.0.0.1:8089/img.png", it) }
        val second = call<String> { cache.getCachedImage("http://127.0.0.1:8089/img.png", it) }
        assertEquals(first, second)
        assertEquals(64L, java.io.File(first.removePrefix("file://")).length())
        // takeRequest drains every request the server has recorded, of any path. Exactly one of
        // them must be the image, which shows the second call was served from the cache.
        assertEquals(1, (1..server!!.requestCount).count { server!!.takeRequest().path == "/img.png" })

        val fonts = call<ReadableArray> { context.getNativeModule(RNFontManagerModule::class.java)!!.getFontFamilyNames(it) }
        assertEquals(setOf("OpenSans", "OpenSans-Bold", "OpenSans-ExtraBold", "OpenSans-CondensedBold"), fonts.toArrayList().toSet())

        // View managers are looked up by their React name, and the block's props arrive as a JSON
        // string under data.
        val block = root.reactInstanceManager!!.getOrCreateViewManagers(context).first { it.name == "WebviewBlock" }
        val web = block.createView(ThemedReactContext(context, drawer), Arguments.createMap().apply {
            putString("data", """{"link":"http://127.0.0.1:8089/page"}""")
        }) as WebView
        // startsWith lets the view add a query to the link.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith("http://127.0.0.1:8089/page"))

        // RNRefresh makes the container build a fresh root view, so the old one must no longer be
        // found in the window.
        context.getNativeModule(ReactContainerFragment.RNViewEventEmitter::class.java)!!.sendEventToNative("RNRefresh", null)
        ShadowLooper.idleMainLooper()
        assertNotSame(root, rootView(drawer.window.decorView))
    }

    @Test
    fun theBlockScreenShowsItsReactViewAgainWhenItsViewIsRecreated() {
        server = onePersonaAdminServer("block_container_screen", mapOf("block_container_screen" to mapOf("title" to "Blocks")))
        val drawer = launch() as FragmentActivity
        val fragment = drawer.supportFragmentManager.fragments.filterIsInstance<ReactContainerFragment>().single()
        // commitNow applies each step at once, so the fragment's view is destroyed and then
        // recreated before the check.
        drawer.supportFragmentManager.beginTransaction().detach(fragment).commitNow() // e.g. gone to the back stack
        drawer.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        ShadowLooper.idleMainLooper()
        assertNotNull(rootView(fragment.requireView()))
    }
}
