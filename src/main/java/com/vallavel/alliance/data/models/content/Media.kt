/*
 * Models one media item for lists, players and analytics. The companion's box copies a
 * content-service fragment into a new instance and turns its photos into Photo items that carry
 * the gallery's analytics names. contentIsLocked and hasAccessTags return false for null or empty
 * tags; only a tagged item is checked through SSOProvider against the current UserProvider user.
 * timeSince parses the text of publishedAt as an ISO instant and formats it against the current
 * time at minute resolution. A null date becomes the text "null", fails to parse and yields null.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.fragment.MediaFragment
import com.vallavel.alliance.content.type.MediaType
import android.text.format.DateUtils
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.IMedia
import com.vallavel.alliance.data.models.interfaces.Trackable
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.user.UserProvider

/** A video, article, gallery or audio item. */
class Media : Trackable, IContent, IMedia {
    /**
     * Stays empty until box or a caller sets it, because IContent requires a non-null id.
     */
    override var id: String = ""
    override var title: String? = null
    override var mediaType: MediaType? = null
    /** When it was published (ISO 8601, as the content service sends it). */
    var publishedAt: Any? = null
    var author: String? = null
    var duration: Long? = null
    var photoCount: Int? = null
    var photos: List<Photo>? = null
    var accessTags: List<String>? = null
    var streamType: String? = null
    var analyticsLabel1: String? = null
    var analyticsLabel2: String? = null
    override var mediaSource: String? = null
    override var analyticsId: String? = null
    override var analyticsTitle: String? = null
    override var analyticsDetail: String? = null
    var imageUrl: String? = null
    var url: String? = null
    var mediaUrl: String? = null
    var vastUrl: String? = null
    var isLive: Boolean = false
    var excludeFromList: Boolean = false
    /** The stream that a .pls playlist at [mediaUrl] names, once read. */
    var extractedMediaUrl: String? = null
    /** List state of the players: the item that plays, and the one that plays after it. */
    var isCurrentlyPlaying: Boolean = false
    var isUpNext: Boolean = false

    /** Media with access tags that the user holds none of is locked (behind the subscription). */
    fun contentIsLocked(): Boolean =
        !accessTags.isNullOrEmpty() && !SSOProvider.userHasAccessToMedia(UserProvider.user, this)

    /** Media that carries access tags needs a subscription that holds one of them. */
    fun hasAccessTags(): Boolean = !accessTags.isNullOrEmpty()

    /** How long ago it was published ("5 minutes ago"); null without a readable date. */
    override val timeSince: String?
        get() = runCatching { java.time.Instant.parse(publishedAt.toString()).toEpochMilli() }.getOrNull()
            ?.let { DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString() }

    /**
     * Screen readers get the title alone, and null when there is no title.
     */
    override val accessibilityText: String?
        get() = title

    /**
     * A media item is never hidden by this check.
     */
    override fun isHidden(): Boolean = false

    companion object {
        /** A media item from its content fragment; gallery photos carry the gallery's analytics. */
        @JvmStatic
        fun box(fragment: MediaFragment): Media = Media().apply {
            id = fragment.id
            title = fragment.title
            mediaType = fragment.mediaType
            publishedAt = fragment.publishedAt
            author = fragment.author
            // A missing duration stays null; any other value is converted with toLong.
            duration = fragment.duration?.toLong()
            photoCount = fragment.photoCount
            accessTags = fragment.accessTags
            analyticsLabel1 = fragment.analyticsLabel1
            analyticsLabel2 = fragment.analyticsLabel2
            mediaSource = fragment.mediaSource
            analyticsId = fragment.analyticsId
            analyticsTitle = fragment.analyticsTitle
            analyticsDetail = fragment.analyticsDetail
            imageUrl = fragment.imageUrl
            // The mobile web URL wins, and webUrl is used only when it is null.
            url = fragment.mobileWebUrl ?: fragment.webUrl
            mediaUrl = fragment.mediaUrl
            vastUrl = fragment.vastUrl
            // Must follow the analyticsTitle and analyticsId assignments above. Inside apply these
            // names read the values just copied, so moving this line earlier would give every
            // photo null gallery names.
            val galleryMetadata = mapOf("galleryAnalyticsTitle" to analyticsTitle, "galleryAnalyticsId" to analyticsId)
            // Photos that Photo.box turns into null are dropped. A fragment without photos leaves
            // photos null rather than empty.
            photos = fragment.photos?.items?.mapNotNull { Photo.box(it, galleryMetadata) }
        }
    }
}
