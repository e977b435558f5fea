/*
 * Serves two minimal Lottie animations of different lengths and checks that each screen loads its
 * own animation, plays it and then starts its follow-up link. Robolectric never reports a window
 * as visible, so shown() does that by reflection before each wait for the next started intent.
 */
package com.vallavel.alliance.components

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import com.vallavel.alliance.components.repeatablesplash.LottieActivity
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.activities.splash.AnimationSplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The animated splash of `app_config` and the repeatable animation screen, each playing its served animation and then going on. */
@RunWith(RobolectricTestRunner::class)
class AnimationTest : ComponentsHarness() {
    /**
     * An empty composition at 30 frames per second whose end frame is frames, so 12 frames last
     * 0.4 s and 18 frames last 0.6 s. The end frame shows which file a screen loaded.
     */
    private fun animation(frames: Int) = """{"v":"5.7.4","fr":30,"ip":0,"op":$frames,"w":64,"h":64,"nm":"a","ddd":0,"assets":[],"layers":[]}"""

    override val extraFeeds = mapOf(
        releaseComponents(
            listOf(config("animation_splash_json", "http://127.0.0.1:8089/splash.json")),
            component("lottie_repeatable_screen", config("animation_json", "http://127.0.0.1:8089/repeat.json"),
                config("animation_continuation_deeplink", "alliance://team_news"), group = "g1"),
        ),
        "/splash.json" to animation(12),
        "/repeat.json" to animation(18),
    )

    /** What the window manager does on a device: it tells the screen's window that it shows (Robolectric's window session never does, and a hidden animation does not play). */
    private fun shown(activity: Activity) {
        // Both calls are hidden platform methods reached by reflection. The decor view needs a
        // view root, which it has once the activity is set up.
        val root = View::class.java.getMethod("getViewRootImpl").invoke(activity.window.decorView)
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
    }

    @Test
    fun theSplashAnimationPlaysThenTheStartLinkOpensAndTheRepeatableScreenPlaysThenFollowsItsLink() {
        serve()
        PreferenceUtil.put("has_user_seen_appintro", true) // a user who has been through the intro
        // With the intro marked as seen, the launcher goes straight to the animated splash.
        val splash = next(splash()) as AnimationSplashActivity
        shown(splash)
        val home = nextStarted(splash) // when the animation ends
        assertEquals(12f, splash.binding.lottieAnimation.composition!!.endFrame, 0.1f)
        assertEquals("alliance://team_home", home.dataString)
        next(open(home))

        // group_uuid=g1 matches the group the repeatable component is served with.
        val repeatable = next(open(Intent(Intent.ACTION_VIEW, Uri.parse("alliance://lottie_repeatable_screen?group_uuid=g1")))) as LottieActivity
        shown(repeatable)
        val continued = nextStarted(repeatable)
        assertEquals(18f, repeatable.binding.lottieAnimation.composition!!.endFrame, 0.1f)
        assertEquals("alliance://team_news", continued.dataString)
    }

    @Test
    fun aSplashLeftAndReturnedToBeforeItsAnimationEndsOpensTheStartLinkOnce() {
        serve()
        PreferenceUtil.put("has_user_seen_appintro", true)
        // Built by hand rather than through next(), so the same controller can be paused and
        // resumed.
        val screen = Robolectric.buildActivity(AnimationSplashActivity::class.java, nextStarted(splash())).setup()
        shown(screen.get())
        screen.pause().resume() // the user leaves the app and comes back before the animation ends
        assertEquals("alliance://team_home", nextStarted(screen.get()).dataString)
        // Two seconds is well past the 0.4 s animation, so any second start would have happened by
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(screen.get()).nextStartedActivity)
    }
}
