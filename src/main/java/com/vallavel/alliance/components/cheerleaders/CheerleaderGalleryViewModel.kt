/*
 * Narrows the shared cheerleader media listing to galleries by fixing the media type when the view
 * model is constructed.
 */
package com.vallavel.alliance.components.cheerleaders

import com.vallavel.alliance.content.type.MediaType

/** The cheerleaders' galleries (media listing with "is_cheerleader_media"). */
class CheerleaderGalleryViewModel : CheerleaderMediaViewModel() {
    init {
        mMediaType = MediaType.gallery
    }
}
