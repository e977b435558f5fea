/*
 * Tests the content data layer against a local server that answers GraphQL requests. It picks the
 * reply by the operation name found in the request body and wraps it in a data object. The listing
 * returns a video and an article, so the test can check that only the asked type is kept. getMedia
 * returns a gallery with one photo, and getPlayer returns null. Every request body is recorded, so
 * the variables the app sent can be checked.
 */
package com.vallavel.alliance.data

import androidx.test.core.app.ApplicationProvider
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Player
import java.net.InetAddress
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The content data layer: media listings and single objects from the content service (here a local server). */
@RunWith(RobolectricTestRunner::class)
class ContentDataTest {
    private val server = MockWebServer()
    /**
     * Raw request bodies in arrival order, and the last one is the listing query whose variables
     * are checked.
     */
    private val requests = mutableListOf<String>()

    /**
     * photos is pasted in as raw JSON, and the default "null" gives a media item with no photo
     * list.
     */
    private fun media(id: String, type: String, photos: String = "null") =
        """{"__typename":"Media","id":"$id","analyticsId":null,"analyticsTitle":"T$id","analyticsDetail":null,"analyticsLabel1":null,
           "analyticsLabel2":null,"mediaType":"$type","title":"Title $id","author":null,"publishedAt":"2024-01-01","startsAt":null,
           "endsAt":null,"imageUrl":null,"deeplinkUrl":null,"webUrl":"https://w/$id","mobileWebUrl":null,"vastUrl":null,"tags":["a"],
           "duration":90,"mediaUrl":null,"accessTags":null,"photoCount":null,"photos":$photos,"leagueCode":"NFL","teamCode":"HOU",
           "languageCode":"en","gameId":null,"gameLeagueCode":null,"mediaSource":null}"""

    @Before
    fun serve() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Reading the body consumes it, so it is read once and reused both for the record
                // and for the match.
                val body = request.body.readUtf8()
                requests.add(body)
                val data = when {
                    "listAllMedia" in body -> """{"listMedia":{"items":[${media("1", "video")},${media("2", "article")}],"nextToken":null}}"""
                    "getMedia" in body -> """{"getMedia":${media("3", "gallery", """{"items":[{"__typename":"Photo","id":"p1","analyticsId":null,
                        "analyticsTitle":null,"analyticsDetail":null,"mediaId":"3","title":"P","caption":null,"imageUrl":null,"orderBy":1}]}""")}}"""
                    "getPlayer" in body -> """{"getPlayer":null}"""
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody("""{"data":$data}""").setHeader("Content-Type", "application/json")
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 8089)
        // Initialised after the server starts, so the data layer's first request finds it
        // listening.
        DataProvider.init(ApplicationProvider.getApplicationContext())
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun mediaListingKeepsTheAskedType() = runBlocking {
        var listed: List<Any> = emptyList()
        // The callback stores the list it is given, and the assertions read that list after the
        // call returns.
        MediaDataProvider.getMedias(MediaType.video, filter = "a", maxResults = 10) { listed = it }
        // The server sent both a video and an article, and only the video, id 1, is kept for
        // MediaType.video.
        assertEquals(listOf("1"), listed.map { (it as Media).id })
        // The JSON duration of 90 arrives as a Long.
        assertEquals(90L, (listed[0] as Media).duration)
        // The filter and maxResults arguments reach the request as the GraphQL variables
        // filterByTag and limit.
        assertTrue(requests.last().contains("\"filterByTag\":\"a\"") && requests.last().contains("\"limit\":10"))
    }

    @Test
    fun galleryLoadsWithItsPhotosAndAMissingPlayerIsNull() = runBlocking {
        val gallery = DataProvider.loadModelObject("media", "3", MediaType.gallery) as Media
        assertEquals(listOf("p1"), gallery.photos?.map { it.id })
        // The photo takes its galleryAnalyticsTitle from the parent media's analyticsTitle, T3.
        assertEquals("T3", gallery.photos?.first()?.galleryAnalyticsTitle)
        // A null getPlayer reply becomes a null Player rather than an error.
        assertNull(DataProvider.loadModelObject("player", "9") as Player?)
        // A null id gives null.
        assertNull(DataProvider.loadModelObject("media", null))
    }
}
