package com.vallavel.alliance.components.media

import com.vallavel.alliance.content.type.MediaType

/** The media list of audio items. */
class AudioViewModel : MediaViewModel() {
    init {
        mMediaType = MediaType.audio
    }
}
