package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.user.UserProvider

/** A video, article, gallery or audio item. */
class Media : Trackable, IContent {
    override var id: String = ""
    var title: String? = null
    var mediaType: MediaType? = null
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
    var currentlyPlaying: Boolean = false
    var isUpNext: Boolean = false

    /** Media with access tags that the user holds none of is locked (behind the subscription). */
    fun contentIsLocked(): Boolean =
        !accessTags.isNullOrEmpty() && !SSOProvider.userHasAccessToMedia(UserProvider.user, this)

    override val accessibilityText: String?
        get() = title

    override fun isHidden(): Boolean = false
}
