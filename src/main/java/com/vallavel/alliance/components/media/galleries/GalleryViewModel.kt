package com.vallavel.alliance.components.media.galleries

import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.content.type.MediaType

/** The media list of galleries. */
class GalleryViewModel : MediaViewModel() {
    init {
        mMediaType = MediaType.gallery
    }
}
