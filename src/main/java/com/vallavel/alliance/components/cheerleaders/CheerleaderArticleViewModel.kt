/*
 * Narrows the shared cheerleader media listing to articles by fixing the media type when the view
 * model is constructed.
 */
package com.vallavel.alliance.components.cheerleaders

import com.vallavel.alliance.content.type.MediaType

/** The cheerleaders' articles (media listing with "is_cheerleader_media"). */
class CheerleaderArticleViewModel : CheerleaderMediaViewModel() {
    init {
        mMediaType = MediaType.article
    }
}
