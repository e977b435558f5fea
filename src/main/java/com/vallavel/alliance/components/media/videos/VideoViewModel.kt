package com.vallavel.alliance.components.media.videos

import com.vallavel.alliance.components.media.MediaViewModel
import com.vallavel.alliance.content.type.MediaType

/** The media list of videos. */
class VideoViewModel : MediaViewModel() {
    init {
        mMediaType = MediaType.video
    }
}
