/*
 * Tests the four media listing components against the content service that ScreenHarness serves.
 * serveMedia publishes a release whose first menu component, the article listing, is the screen
 * that launch() returns, and whose detail components let the video and gallery links resolve. Each
 * test reads a row as its visible texts joined, taps a row and follows the intent that the screen
 * started, through RoutingActivity when the link is internal. The other tests cover the photo
 * pager and its rotation, a failing marketing card field, and a content service that is down.
 */
package com.vallavel.alliance.components.media

import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.components.ScreenHarness
import com.vallavel.alliance.components.media.galleries.PhotoPagerActivity
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.ui.activities.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The media list components from the launcher: each lists the content service's items of its kind and tag. */
@RunWith(RobolectricTestRunner::class)
class MediaListTest : ScreenHarness() {
    /**
     * All four listings share the tag news, but only the video and gallery listings configure a
     * tap link. Its {Media.id} is filled with the tapped item's id, so the article listing falls
     * back to its default link.
     */
    private fun serveMedia() = serveScreens(
        listOf(
            component("article_listing", "media_tag" to "news"),
            component("video_listing", "media_tag" to "news", "on_tap_video_deeplink" to "alliance://video_detail?video_id={Media.id}"),
            component("gallery_listing", "media_tag" to "news", "on_tap_gallery_deeplink" to "alliance://gallery_detail_grid?gallery_id={Media.id}"),
            component("audio_listing", "media_tag" to "news"),
        ),
        listOf(component("video_detail"), component("gallery_detail_grid"), component("gallery_photo_detail")),
    )

    @Test
    fun eachListShowsItsKindAndATapFollowsTheConfiguredOrDefaultLink() {
        serveMedia()
        // A 4-by-4 PNG is encoded in memory and served under /files/a1.png, so that an image named
        // a1.png can decode into a drawable.
        files["a1.png"] = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val articles = launch()
        val list = list(articles)
        assertEquals(listOf("Texans sign a new kicker", "Camp notes: day three"), rows(list))
        waitFor("the first row's image") { list.getChildAt(0).findViewById<ImageView>(R.id.list_item_content_image).drawable }
        // No recorded path may start with a double slash, so the image URL must join the host and
        // the file name with a single slash.
        assertTrue(requested.none { it.startsWith("//") })
        list.getChildAt(0).performClick()
        // With no tap link configured, the article click starts an open_webview link that carries
        // the item's web address in its link parameter.
        val web = nextStarted(articles).data!!
        assertEquals("open_webview", web.host)
        assertEquals("https://media.example/a1", web.getQueryParameter("link"))

        assertEquals(listOf("Texans radio: pregame", "Coach's show"), rows(list(open("alliance://audio_listing"))))
        val videos = open("alliance://video_listing")
        // The second row is tapped, so the expected video_id is v2, the id that was put in place
        // of {Media.id} in the configured link.
        list(videos).getChildAt(1).performClick()
        // RoutingActivity is built by hand rather than through follow, so the intent it starts can
        // be checked without building VideoActivity.
        val routed = Robolectric.buildActivity(RoutingActivity::class.java, nextStarted(videos)).setup().get()
        val video = nextStarted(routed)
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals("v2", video.getStringExtra("video_id"))
    }

    @Test
    fun aGalleryOpensItsPhotoGridAndThePagerAtTheTappedPhoto() {
        serveMedia()
        launch()
        val galleries = open("alliance://gallery_listing")
        assertEquals(listOf("Practice in photos", "Game day sights"), rows(list(galleries)))
        list(galleries).getChildAt(0).performClick()
        // follow builds RoutingActivity and then the screen it routes to, which here is the grid
        // detail.
        val grid = follow(nextStarted(galleries))
        assertTrue(grid is ComponentToolbarActivity)
        val photos = list(grid)
        assertEquals(3, photos.childCount)
        photos.getChildAt(1).performClick()
        val pager = follow(nextStarted(grid))
        assertTrue(pager is PhotoPagerActivity)
        // The second photo (index 1) was tapped, so the pager must hold all three photos and open
        // at item 1.
        assertEquals(1, waitFor("photo pager") { pager.findViewById<ViewPager>(R.id.pager)?.takeIf { it.adapter?.count == 3 } }.currentItem)
    }

    @Test
    fun thePhotoPagerIsRecreatedAfterARotation() {
        serveMedia()
        launch()
        val galleries = open("alliance://gallery_listing")
        list(galleries).getChildAt(0).performClick()
        val grid = follow(nextStarted(galleries))
        list(grid).getChildAt(1).performClick()
        // Built directly to keep its controller, whose recreate destroys and rebuilds the pager as
        // a rotation does. The adapter must come back with three pages.
        val pager = Robolectric.buildActivity(PhotoPagerActivity::class.java, nextStarted(grid)).setup()
        waitFor("photo pager") { pager.get().findViewById<ViewPager>(R.id.pager)?.takeIf { it.adapter?.count == 3 } }
        pager.recreate()
        waitFor("recreated photo pager") { pager.get().findViewById<ViewPager>(R.id.pager)?.takeIf { it.adapter?.count == 3 } }
    }

    @Test
    fun aFailedMarketingCardRequestStillListsTheMedia() {
        serveScreens(listOf(component("article_listing", "media_tag" to "news"), component("cheerleader_article_listing", "media_tag" to "news")))
        cardsFail = true
        AdminDataProvider.forceCachePurge() // this release, not the one of the same publish date that a test before cached
        try {
            // Both the first screen and the one opened by link must list the two articles, even
            // though the card field fails.
            for (screen in listOf(launch(), open("alliance://cheerleader_article_listing"))) {
                assertEquals(listOf("Texans sign a new kicker", "Camp notes: day three"), rows(list(screen)))
            }
        } finally {
            AdminDataProvider.forceCachePurge() // nor this one for the tests after
        }
    }

    @Test
    fun withTheContentServiceDownTheListsShowTheirEmptyState() {
        // Set before serving, so every /graphql request gets a 503.
        contentUp = false
        serveScreens(listOf(component("article_listing", "media_tag" to "news"), component("team_schedule"), component("roster")))
        for (screen in listOf(launch(), open("alliance://team_schedule"), open("alliance://roster"))) {
            // Each screen must show its empty view, hide its progress view and hold no rows.
            waitFor("empty state") { screen.findViewById<TextView>(R.id.recycler_empty)?.takeIf { it.isShown } }
            assertFalse(screen.findViewById<android.view.View>(R.id.recycler_progress).isShown)
            assertEquals(0, screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.alliance_listview).childCount)
        }
    }
}
