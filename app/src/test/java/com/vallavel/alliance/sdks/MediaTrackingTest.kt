/*
 * Serves a component set holding the marketing init, a team home and a video detail screen, plus a
 * GraphQL answer for one video. It opens that video by deep link and drives the player
 * controller's callbacks itself. It then checks the media tracker that the screen created: the
 * media name and the order of the first five events. The last tracker in Media.trackers is taken
 * as this screen's, so it is read right after the activity is set up.
 */
package com.vallavel.alliance.sdks

import android.content.Intent
import android.net.Uri
import androidx.media3.common.Player
import com.adobe.marketing.mobile.Media
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A video's play, pause and end, as its player reports them, reach the marketing SDK's media tracker. */
@RunWith(RobolectricTestRunner::class)
class MediaTrackingTest : StartHarness() {
    /**
     * One media record serves both as getMedia and as the only listMedia item. Its title and
     * analyticsTitle, "Kickoff", are what the tracker's media.name must show.
     */
    private val video = """{"__typename":"Media","id":"v1","analyticsId":null,"analyticsTitle":"Kickoff","analyticsDetail":null,"analyticsLabel1":null,
        "analyticsLabel2":null,"mediaType":"video","title":"Kickoff","author":null,"publishedAt":"2024-01-01","startsAt":null,"endsAt":null,
        "imageUrl":null,"deeplinkUrl":null,"webUrl":null,"mobileWebUrl":null,"vastUrl":null,"tags":[],"duration":90,
        "mediaUrl":"http://127.0.0.1:8089/files/v1.mp4","accessTags":null,"photoCount":null,"photos":null,"leagueCode":"NFL","teamCode":"HOU",
        "languageCode":"en","gameId":null,"gameLeagueCode":null,"mediaSource":null}"""

    @Test
    fun aVideosPlayPauseAndEndReachTheMediaTracker() {
        // Replaces the served files for this test. The persona file supplies the video_detail
        // component that the deep link routes to.
        serve(mapOf(
            "app_components_en.json" to "[${component("app_config")},${component("adobe_marketing_suite_init", "partner_tag" to "adobe")}]",
            "personas/texans/persona_components_en.json" to "[${component("team_home")},${component("video_detail")}]",
            "/graphql" to """{"data":{"getMedia":$video,"listMedia":{"items":[$video],"nextToken":null}}}"""
        ))
        launch()
        val routing = Robolectric.buildActivity(RoutingActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("alliance://video_detail?video_id=v1"))).setup().get()
        val screen = Robolectric.buildActivity(VideoActivity::class.java, nextStarted(routing)).setup().get()
        val tracker = Media.trackers.last()
        // Waits up to 100 rounds of 50 ms, about 5 s, for the first tracker event, idling the main
        // looper each round. A timeout does not fail here; the final assertion does.
        repeat(100) { if (tracker.events.isEmpty()) { ShadowLooper.idleMainLooper(); Thread.sleep(50) } }
        // the loaded video plays on its own; the player then reports that it plays, a pause and the end
        screen.playerController.onPlaybackStateChanged(Player.STATE_READY)
        screen.playerController.onIsPlayingChanged(false)
        screen.playerController.onPlaybackStateChanged(Player.STATE_ENDED)
        ShadowLooper.idleMainLooper()
        assertEquals("Kickoff", tracker.mediaInfo?.get("media.name"))
        // take(5) looks only at the first five events. Ending playback must yield complete
        // followed by sessionEnd, after the pause.
        assertEquals(listOf("sessionStart", "play", "pause", "complete", "sessionEnd"), tracker.events.take(5))
    }
}
