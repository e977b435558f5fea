package com.vallavel.alliance.components.videoplayer.cast

import android.content.Context
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastSession
import com.vallavel.alliance.data.models.content.Media

/**
 * Loads a video on the cast receiver and keeps what was sent (the media, and the position the
 * receiver reached) so local playback can take over when the session ends.
 */
object CastUtility {
    var mCastPosition: Long = 0L
    var currentMediaObject: Media? = null

    /** [position] in milliseconds; -1 plays a live stream at its live edge. */
    fun loadForCast(context: Context, castSession: CastSession?, media: Media?, position: Long) {
        val client = castSession?.remoteMediaClient ?: return
        val url = media?.mediaUrl ?: return
        currentMediaObject = media
        val mediaInfo = MediaInfo.Builder(url)
            .setStreamType(if (media.isLive) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("video/mp4")
            .build()
        client.load(
            MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(true)
                .setCurrentTime(if (position < 0) 0L else position)
                .build()
        )
        client.addProgressListener({ progressMs, _ -> mCastPosition = progressMs }, 1000L)
    }

    fun loadForCast(context: Context, castSession: CastSession?, media: Media?, position: Int) =
        loadForCast(context, castSession, media, position.toLong())
}
