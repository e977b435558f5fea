package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable

/** A video, article, gallery or audio item. */
class Media : Trackable, IContent {
    override var id: String = ""
    var title: String? = null
    var accessTags: List<String>? = null
    var streamType: String? = null
    var analyticsLabel1: String? = null
    var analyticsLabel2: String? = null
    override var mediaSource: String? = null
    override var analyticsId: String? = null
    override var analyticsTitle: String? = null
    override var analyticsDetail: String? = null

    override val accessibilityText: String?
        get() = title

    override fun isHidden(): Boolean = false
}
