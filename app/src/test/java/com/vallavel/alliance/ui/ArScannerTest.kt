/*
 * Both tests use the server from onePersonaAdminServer, with one extra route serving a file. The
 * first opens the same velvaro_launch link through RoutingActivity twice. Without a camera feature
 * it waits for the not-compatible dialog. With the camera feature it checks the scanner intent's
 * extras and that SceneGraphActivity hosts a single SceneGraph fragment. It then starts
 * SaveToDevice on a served PNG and expects the in-gallery dialog and one media-store insert. The
 * second class serves a PDF instead and expects the unsupported-file dialog.
 */
package com.vallavel.alliance.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talnelix.AndroidSceneGraph.SceneGraph
import com.talnelix.AndroidSceneGraph.SceneGraphActivity
import com.talnelix.SaveToDevice
import com.vallavel.alliance.ui.activities.RoutingActivity
import java.io.ByteArrayOutputStream
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** velvaro_launch shows the incompatibility dialog here, else starts the scanner; SaveToDevice puts a served image in the media store. */
@RunWith(RobolectricTestRunner::class)
class ArScannerTest : StartHarness() {
    /**
     * Null until a dialog with a standard message view is shown, so the polls below can compare it
     * to an expected string.
     */
    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun theScannerOpensOnlyOnACompatibleDeviceAndSavesAServedImage() {
        // Encodes a 4x4 ARGB bitmap as PNG, so the served bytes decode as a real image.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The lambda answers /photo.png with the PNG bytes and gives null for every other path.
        server = onePersonaAdminServer("team_home", mapOf("team_home" to mapOf("title" to "Home"))) { path ->
            if (path == "/photo.png") MockResponse().setBody(Buffer().write(png.toByteArray())) else null
        }
        val app = RuntimeEnvironment.getApplication()
        launch()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("alliance://velvaro_launch?link=code42"))

        Robolectric.buildActivity(RoutingActivity::class.java, link).setup()
        // Each round advances the main looper by 100 ms only while no dialog message is present,
        // so the wait stops once one shows, capped at 100 rounds.
        repeat(100) { if (dialogMessage() == null) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(app.getString(com.vallavel.alliance.sdks.velvaro.R.string.velvaro_device_not_compatible), dialogMessage())

        // With the camera feature declared, the second routing of the same link starts the scanner
        // instead of showing the dialog.
        shadowOf(app.packageManager).setSystemFeature("android.hardware.camera", true)
        val scanner = nextStarted(Robolectric.buildActivity(RoutingActivity::class.java, link).setup().get())
        assertEquals(SceneGraphActivity::class.java.name, scanner.component?.className)
        assertEquals("code42", scanner.getStringExtra("launchdeeplink"))
        // The bar color extra must be the resolved team primary color int; 0 is getIntExtra's
        // default if the extra were absent.
        assertEquals(ContextCompat.getColor(app, com.vallavel.alliance.sdks.velvaro.R.color.team_color_primary), scanner.getIntExtra("barcolor", 0))
        val ar = Robolectric.buildActivity(SceneGraphActivity::class.java, scanner).setup().get()
        ShadowLooper.idleMainLooper()
        assertTrue(ar.supportFragmentManager.fragments.single() is SceneGraph)
        // the native scene graph is not on this machine: its UI never loads, so the splash stays
        assertEquals(View.VISIBLE, ar.findViewById<View>(com.belravel.nfl.texans.R.id.erSplashContainer).visibility)

        val saved = ByteArrayOutputStream()
        // Registering an output stream for image row 1 on the primary external volume captures the
        // bytes written after SaveToDevice's insert.
        shadowOf(app.contentResolver).registerOutputStream(
            Uri.withAppendedPath(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), "1"), saved)
        Robolectric.buildActivity(SaveToDevice::class.java, Intent().putExtra("url", "http://127.0.0.1:8089/photo.png")).setup()
        // The save may finish off the main thread, so each round sleeps 50 ms and idles the looper
        // until the in-gallery message shows, for at most 200 rounds.
        repeat(200) { if (dialogMessage() != app.getString(com.belravel.nfl.texans.R.string.erPhotoInGallery)) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        assertEquals(app.getString(com.belravel.nfl.texans.R.string.erPhotoInGallery), dialogMessage())
        // single() fails unless exactly one insert was made.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals("image/png", insert.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE))
        assertTrue(saved.size() > 0)
    }
}

/** SaveToDevice tells that a served file which is no image cannot be saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ArScannerUnsupportedFileTest : StartHarness() {
    private fun dialogMessage() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aServedFileThatIsNoImageIsNotSaved() {
        // The lambda serves a PDF header body for /flyer.pdf, which is no image data, and null for
        // every other path.
        server = onePersonaAdminServer("team_home", mapOf("team_home" to mapOf("title" to "Home"))) { path ->
            if (path == "/flyer.pdf") MockResponse().setBody("%PDF-1.4\n%%EOF\n") else null
        }
        val app = RuntimeEnvironment.getApplication()
        launch()
        Robolectric.buildActivity(SaveToDevice::class.java, Intent().putExtra("url", "http://127.0.0.1:8089/flyer.pdf")).setup()
        // Polls up to 200 rounds of 50 ms for the not-supported message, the counterpart of the
        // in-gallery wait above.
        repeat(200) { if (dialogMessage() != app.getString(com.belravel.nfl.texans.R.string.erFileNotSupported)) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        assertEquals(app.getString(com.belravel.nfl.texans.R.string.erFileNotSupported), dialogMessage())
    }
}
