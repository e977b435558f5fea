/*
 * Runs the audio, live audio and video screens against a local server answering with one texans
 * persona, a GraphQL content service fed from copied resource files, a generated tone and a tiny
 * PNG. PlayerHarness extends StartHarness: its answer() is asked first for every request, so its
 * paths shadow the two-persona feeds, and any path it returns null for falls through to them. Each
 * test serves, launches to the drawer, opens a deep link through RoutingActivity and then polls
 * with waitFor, because content and media load off the main thread while Robolectric's looper only
 * advances when idled.
 */
package com.vallavel.alliance.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.components.audioplayer3.service.AudioServiceManager
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerActivity
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerViewModel
import com.vallavel.alliance.components.audioplayer3.utils.AudioHelper
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.util.TimeUtils
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.activities.RoutingActivity
import com.google.gson.JsonParser
import contentservice.ContentService
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The players' hosts: the admin feeds (the texans persona also holds the player components), the content
 * service stand-in on src/test/resources/content-local, and the media files that its items name.
 */
abstract class PlayerHarness : StartHarness() {
    // the content service's data, and a locked video (access tag season_pass) for the paywall
    private val content = ContentService(File("target/player-content").apply {
        // JUnit makes a new instance per test, so the resources are copied again with overwrite
        // each time and the edit below always lands on a fresh copy.
        File("src/test/resources/content-local").copyRecursively(this, overwrite = true)
        // The locked item v9 is appended inside apply, so it is on disk before the directory is
        // handed to ContentService; its season_pass access tag is what the video test expects to
        // show the paywall.
        val media = JsonParser.parseString(File(this, "Media.json").readText()).asJsonArray
        media.add(JsonParser.parseString("""{"__typename":"Media","id":"v9","mediaType":"video","title":"All-access: film room",
            "publishedAt":"2026-12-01T12:00:00Z","tags":["extra"],"leagueCode":"NFL","teamCode":"HOU","languageCode":"en",
            "mediaUrl":"http://127.0.0.1:8089/files/clip.mp4","accessTags":["season_pass"]}"""))
        File(this, "Media.json").writeText(media.toString())
    })

    /** 5 min of an 8-bit mono 8 kHz tone, as a WAV file. */
    private val wav: ByteArray by lazy {
        // 8000 samples per second for 300 s gives 2,400,000 one-byte samples, the 5 minutes 0
        // seconds that the audio test reads back from the scrubber.
        val samples = 8000 * 300
        ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size is the file length minus 8: 44 header bytes + samples − 8 = 36 +
            // samples.
            put("RIFF".toByteArray()); putInt(36 + samples); put("WAVEfmt ".toByteArray())
            // The fmt chunk has a 16-byte body: format 1 (PCM), 1 channel, 8000 Hz, byte rate 8000
            // (rate × 1 byte per frame), block align 1 and 8 bits per sample.
            putInt(16); putShort(1); putShort(1); putInt(8000); putInt(8000); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(samples)
            // 8-bit PCM is unsigned with silence at 128, so the sine swings between about 68 and
            // 188 and stays inside 0..255.
            repeat(samples) { put((128 + Math.sin(it * 0.3) * 60).toInt().toByte()) }
        }.array()
    }

    /**
     * Open so a subclass can change the persona's components; the live_audio_player entry points
     * audio_stream_url at the playlist served below.
     */
    protected open val components = listOf("team_home", "team_news", "audio_detail", "video_detail")
        .map { """{"id":1,"name":"$it","lookup_key":"$it","configurations":[],"navigations":[]}""" } +
        """{"id":2,"name":"live_audio_player","lookup_key":"live_audio_player","navigations":[],"configurations":[{"id":1,
            "system_name":"audio_stream_url","value":"http://127.0.0.1:8089/files/live.pls","position":0,"cast_value_as":"string"}]}"""

    // the texans persona with its team and league codes (the content service selects media by them)
    private val persona = """{"id":1,"lookup_key":"texans","app_id":1,"display_name":"TEXANS","initial_deep_link":"alliance://team_home",
        "team_code":"HOU","league_code":"NFL","position":1,"is_shown_in_menu":true,"media_available_languages":"en","media_default_language":"en"}"""

    /**
     * Returns null for any other path, which lets StartHarness answer from its own feeds or with a
     * 404, so the manifest and app components still come from there.
     */
    override fun answer(request: RecordedRequest): MockResponse? {
        val path = request.requestUrl!!.encodedPath
        return when {
            path.endsWith("app_personas_en.json") -> MockResponse().setBody("[$persona]")
            path.endsWith("personas/texans/persona_info_en.json") -> MockResponse().setBody(persona)
            // GraphQL queries go to the in-process content service, which answers from the copied
            // JSON; its reply is sent as application/json.
            path == "/graphql" -> MockResponse().setBody(content.answer(request.body.readUtf8())).setHeader("Content-Type", "application/json")
            path.endsWith("personas/texans/persona_components_en.json") -> MockResponse().setBody(components.joinToString(",", "[", "]"))
            // The audio and video URLs get the same WAV bytes; the video checks only the media
            // item's URI and playWhenReady, not decoded frames.
            path == "/files/tone.wav" || path == "/files/clip.mp4" -> MockResponse().setBody(Buffer().write(wav))
            // A 4×4 RGB image written by ImageIO, all black because a new BufferedImage is
            // zero-filled, gives the list row's image a file to load.
            path == "/files/au2.png" -> MockResponse().setBody(Buffer().write(ByteArrayOutputStream().also {
                ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()))
            // A one-entry .pls playlist; the live test expects the player's item to be tone.wav,
            // so the stream is resolved through this file.
            path == "/files/live.pls" -> MockResponse().setBody("[playlist]\nNumberOfEntries=1\nFile1=http://127.0.0.1:8089/files/tone.wav\n")
            else -> null
        }
    }

    /** An internal link as the app opens it: RoutingActivity, then the screen that it starts. */
    protected fun open(link: String): Activity {
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val next = nextStarted(routing)
        // Unlike launch(), a started intent without a component throws here instead of defaulting
        // to RoutingActivity.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
    }

    /** Runs the main looper until [check] holds (content and media load on other threads). */
    protected fun <T> waitFor(what: String, check: () -> T?): T {
        // Up to 300 rounds of 100 ms looper time, about 30 s in all, with a 30 ms real sleep per
        // round for the background threads. The first non-null result is returned, so a Boolean
        // check must map false to null to keep waiting.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            check()?.let { return it }
            Thread.sleep(30)
        }
        throw AssertionError("no $what")
    }

    protected fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // A hidden view drops its whole subtree, and blank texts are left out, so a row yields
        // only visible words.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Told to play and playing, or played to the end (the test's clock runs the tone through fast). */
    protected fun played(player: ExoPlayer) =
        player.playWhenReady && player.playerError == null && (player.isPlaying || player.playbackState == Player.STATE_ENDED)

    /**
     * Advances looper time by only 10 ms, enough to run posted click work without moving playback
     * far.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
}

/** The audio player on an item of the content service, its buttons and its list. */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerScreenTest : PlayerHarness() {
    @Test
    fun audioDetailPlaysTheItemItsButtonsControlThePlayerAndTheListPlaysAnother() {
        serve()
        launch()
        val screen = open("alliance://audio_detail?audio_id=au1") as AudioPlayerActivity
        // The player belongs to the audio service and is reached through AudioServiceManager's
        // listener, which stays null until the service is up; hence the poll.
        val player: ExoPlayer = waitFor("playing audio") { AudioServiceManager.serviceListener?.player?.takeIf { it.isPlaying } }
        assertEquals("http://127.0.0.1:8089/files/tone.wav", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals("Texans radio: pregame", screen.findViewById<TextView>(R.id.audio_title).text.toString())
        // The expected text uses the service's progress at this moment, so only the format and the
        // total are pinned: 2,400,000 samples at 8 kHz is 300 s.
        val heard = TimeUtils.readTime((AudioServiceManager.serviceListener?.progress ?: 0f).toLong())
        val scrubber = AudioHelper.getAccessibilityText(AudioHelper.AccessibilityElements.SCRUBBER, AudioPlayerViewModel().apply { setupInitialState() })
        assertEquals("$heard of 5 minutes 0 seconds", scrubber)

        // pause, then back and forward 10 s
        screen.findViewById<View>(R.id.audio_play).performClick()
        idle()
        assertFalse(player.playWhenReady)
        // This is the position after the pause; the player is paused, so idle() leaves it still
        // and each seek lands exactly.
        val at = player.currentPosition
        // Back, back, forward: at − 10 s, at − 20 s, then at − 10 s again. The values assume at
        // least 20 s had played, since the position cannot go below zero.
        for ((button, position) in listOf(R.id.audio_back_10 to at - 10_000, R.id.audio_back_10 to at - 20_000, R.id.audio_forward_10 to at - 10_000)) {
            screen.findViewById<View>(button).performClick()
            idle()
            assertEquals(position, player.currentPosition)
        }
        screen.findViewById<View>(R.id.audio_play).performClick()
        idle()
        assertTrue(player.playWhenReady)

        // More than one row means the content query for the list has returned; the expected rows
        // are the two audio items in the copied content.
        val list = waitFor("the audio list") { screen.findViewById<RecyclerView>(R.id.alliance_listview).takeIf { it.childCount > 1 } }
        val rows = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
        assertEquals(listOf("Texans radio: pregame", "Coach's show"), rows)
        // The click follows only once the second row has bound its image from au2.png.
        waitFor("the other item's image") { list.getChildAt(1).findViewById<ImageView>(R.id.list_item_media_detail_image).drawable }
        list.getChildAt(1).performClick()
        // The click switches AudioServiceManager's current item to au2; the title and the same
        // player object are then checked against the new item.
        waitFor("the other item") { AudioServiceManager.currentAudioItem.audioDetails?.takeIf { it.id == "au2" } }
        assertEquals("Coach's show", screen.findViewById<TextView>(R.id.audio_title).text.toString())
        // takeIf turns false into null, so waitFor keeps polling until played holds.
        assertTrue(waitFor("playing") { played(player).takeIf { it } })
    }
}

/** The live audio player plays the configured stream, read through its playlist, in live mode. */
@RunWith(RobolectricTestRunner::class)
class LiveAudioPlayerTest : PlayerHarness() {
    @Test
    fun liveAudioPlayerPlaysThePlaylistsStreamLive() {
        serve()
        launch()
        val screen = open("alliance://live_audio_player") as AudioPlayerActivity
        // played also accepts STATE_ENDED, since the test clock can run the tone to its end before
        // the check.
        val player = waitFor("the live stream") { AudioServiceManager.serviceListener?.player?.takeIf { played(it) } }
        // The item is the tone.wav URL named inside the playlist, not the .pls URL configured on
        // the component.
        assertEquals("http://127.0.0.1:8089/files/tone.wav", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertTrue(AudioServiceManager.isLive)
        // In live mode the duration label shows the live string and the slider is disabled, so the
        // stream cannot be scrubbed.
        assertEquals(screen.getString(R.string.live), screen.findViewById<TextView>(R.id.duration).text.toString())
        assertFalse(screen.findViewById<View>(R.id.slider).isEnabled)
    }
}

/** The video screen plays a video and lists the others; a locked one shows the paywall. */
@RunWith(RobolectricTestRunner::class)
class VideoScreenTest : PlayerHarness() {
    @Test
    fun videoDetailPlaysTheVideoListsTheOthersAndLocksTheLockedOne() {
        serve()
        launch()
        val screen = open("alliance://video_detail?video_id=v2") as VideoActivity
        // PlayerView's player is null until the screen binds one; a media item plus playWhenReady
        // shows it was told to play v2.
        val player = waitFor("the video playing") { screen.findViewById<PlayerView>(R.id.player_view).player?.takeIf { it.currentMediaItem != null && it.playWhenReady } }
        assertEquals("http://127.0.0.1:8089/files/clip.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        val list = waitFor("up next") { screen.findViewById<RecyclerView>(R.id.alliance_listview).takeIf { it.childCount > 1 } }
        // RecyclerView creates rows only for the space it has, so a 1080×4000 exact measure and
        // layout gives every video a row before the texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000) // room for every row
        val rows = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
        // All-access: film room is the locked v9 added to the content, so locked videos are still
        // listed.
        for (title in listOf("Highlights: week one", "Locker room tour", "All-access: film room")) {
            assertTrue(rows.toString(), rows.any { title in it })
        }

        // the locked video: the paywall instead of the player; its button asks the sign-in stand-in, which signs no one in
        val locked = open("alliance://video_detail?video_id=v9") as VideoActivity
        val paywall = waitFor("the paywall") { locked.findViewById<View>(R.id.video_lock_container).takeIf { it.visibility == View.VISIBLE } }
        // The player container is GONE while the paywall is shown.
        assertEquals(View.GONE, locked.findViewById<View>(R.id.player_video_container).visibility)
        paywall.performClick()
        idle()
        // The sign-in provider here signs no one in, so the app is still signed out after the
        // click.
        assertFalse(SSOProvider.isLoggedIn)
        // No media item was loaded for the locked video, even after the paywall click.
        assertEquals(null, locked.findViewById<PlayerView>(R.id.player_view).player?.currentMediaItem)
    }

    @Test
    fun theVideoScreenStartedWithoutExtrasListsTheVideos() {
        serve()
        launch()
        // Built with no intent at all: the screen must still query and list the videos without a
        // video id.
        val screen = Robolectric.buildActivity(VideoActivity::class.java).setup().get()
        waitFor("the video list") { screen.findViewById<RecyclerView>(R.id.alliance_listview).takeIf { it.childCount > 1 } }
    }
}
