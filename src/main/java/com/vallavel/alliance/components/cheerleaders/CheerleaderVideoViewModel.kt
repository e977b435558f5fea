/*
 * Narrows the shared cheerleader media listing to videos by fixing the media type when the view
 * model is constructed.
 */
package com.vallavel.alliance.components.cheerleaders

import com.vallavel.alliance.content.type.MediaType

/** The cheerleaders' videos (media listing with "is_cheerleader_media"). */
class CheerleaderVideoViewModel : CheerleaderMediaViewModel() {
    init {
        mMediaType = MediaType.video
    }
}
