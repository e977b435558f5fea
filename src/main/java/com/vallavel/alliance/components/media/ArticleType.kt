package com.vallavel.alliance.components.media

import java.io.Serializable

/**
 * The kind of media a media listing shows; FragmentProvider passes it as the
 * "article_filter_type" argument and MediaListingFragment picks its view model from it.
 */
enum class ArticleType : Serializable {
    ARTICLE,
    VIDEO,
    GALLERY,
    AUDIO,
    ALL
}
