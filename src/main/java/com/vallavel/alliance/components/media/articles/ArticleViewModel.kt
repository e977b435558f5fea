package com.vallavel.alliance.components.media.articles

import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.content.type.MediaType

/** The media list of articles. */
class ArticleViewModel : MediaViewModel() {
    init {
        mMediaType = MediaType.article
    }
}
