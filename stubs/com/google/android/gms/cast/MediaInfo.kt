// Stand-in for the Cast SDK (com.google.android.gms:play-services-cast-framework, not served by Maven Central):
// the description of a media item to load on a receiver.
package com.google.android.gms.cast

class MediaInfo private constructor(val contentId: String, val streamType: Int, val contentType: String?) {
    class Builder(private val contentId: String) {
        private var streamType = STREAM_TYPE_BUFFERED
        private var contentType: String? = null
        fun setStreamType(streamType: Int) = apply { this.streamType = streamType }
        fun setContentType(contentType: String) = apply { this.contentType = contentType }
        fun build() = MediaInfo(contentId, streamType, contentType)
    }

    companion object {
        const val STREAM_TYPE_BUFFERED = 1
        const val STREAM_TYPE_LIVE = 2
    }
}
