package com.vallavel.alliance.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import com.vallavel.alliance.ui.activities.RoutingActivity
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity
import contentservice.ContentService
import java.io.File
import java.net.InetAddress
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as its users do (the manifest's Application, then the launcher) with its
 * configuration from a local admin host: the feeds under -Dadmin.feeds (default
 * src/test/resources/admin-local), served on 127.0.0.1:8089 (the ALLIANCE_ADMIN_REST_API_HOST
 * setting), and the content service stand-in on the data under -Dcontent.data (default
 * src/test/resources/content-local) at /graphql beside them. Saves target/screenshots/start.png and
 * prints the texts the first screen shows.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // System properties choose the data; when they are unset, the checked-in local data is
        // used.
        val feeds = File(System.getProperty("admin.feeds") ?: "src/test/resources/admin-local")
        val content = ContentService(File(System.getProperty("content.data") ?: "src/test/resources/content-local"))
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.requestUrl!!.encodedPath == "/graphql") // ALLIANCE_CONTENT_GRAPHQL_URL
                        return MockResponse().setBody(content.answer(request.body.readUtf8())).setHeader("Content-Type", "application/json")
                    // The request path is resolved under the feeds directory, so
                    // /app_personas_en.json reads that file; missing files and directories get a
                    // 404.
                    val file = File(feeds, request.requestUrl!!.encodedPath)
                    return if (file.isFile) MockResponse().setBody(file.readText()).setHeader("Content-Type", "application/json")
                    else MockResponse().setResponseCode(404)
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 8089)
        }
        try {
            // The splash is the launcher, and each later screen is built from the intent the
            // previous one started.
            var activity: Activity = Robolectric.buildActivity(SplashComposeActivity::class.java).setup().get()
            while (activity !is ComponentDrawerActivity && activity !is RecoveryActivity) {
                val next = nextStarted(activity)
                @Suppress("UNCHECKED_CAST")
                val target = Class.forName(next.component?.className ?: RoutingActivity::class.java.name) as Class<Activity>
                activity = Robolectric.buildActivity(target, next).setup().get()
            }
            // 20 rounds of 100 ms looper time plus a 100 ms sleep give background loads about 2 s
            // to post their results.
            repeat(20) { // the content loads on IO threads
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }

            val root = activity.window.decorView
            // The bitmap takes the decor view's laid-out size; NATIVE graphics mode is what lets
            // the draw call render real pixels.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("${activity.javaClass.simpleName}, screenshot: ${out.absolutePath}")
            texts(root).forEach { println("  $it") }
        } finally {
            server.shutdown()
        }
    }

    private fun nextStarted(activity: Activity): Intent {
        // Runs up to 200 rounds of 100 ms looper time and a 50 ms sleep, about 10 s in all, before
        // failing with the screen's name.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    /**
     * Depth-first, skipping blank texts and any hidden view along with its subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
