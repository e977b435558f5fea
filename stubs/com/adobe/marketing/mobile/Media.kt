// Stand-in for the marketing SDK's media module (com.adobe.marketing.mobile:media): a media tracker records the
// session, play/pause/complete, ad events and playhead it is told; nothing is sent.
package com.adobe.marketing.mobile

class MediaExtension : Extension()

/** The tracker of one player: each call is recorded as its name (and the playhead as a number). */
class MediaTracker {
    val events = mutableListOf<String>()
    var playhead = 0.0
        private set
    var mediaInfo: Map<String, Any>? = null
        private set

    fun trackSessionStart(info: Map<String, Any>, metadata: Map<String, String>?) {
        mediaInfo = info
        events.add("sessionStart")
    }

    fun trackPlay() { events.add("play") }
    fun trackPause() { events.add("pause") }
    fun trackComplete() { events.add("complete") }
    fun trackSessionEnd() { events.add("sessionEnd") }
    /**
     * The info and metadata are dropped here; the real tracker sends them with the event.
     */
    fun trackEvent(event: Media.Event, info: Map<String, Any>?, metadata: Map<String, String>?) { events.add(event.name) }
    fun updateCurrentPlayhead(time: Double) { playhead = time }
}

object Media {
    @JvmField val EXTENSION: Class<out Extension> = MediaExtension::class.java
    val trackers = mutableListOf<MediaTracker>()

    enum class MediaType { Video, Audio }
    /**
     * The real enum also has chapter, seek, bitrate and state events.
     */
    enum class Event { AdBreakStart, AdBreakComplete, AdStart, AdComplete, AdSkip, BufferStart, BufferComplete }

    fun extensionVersion() = "3.0.0"
    fun createTracker(): MediaTracker = MediaTracker().also { trackers.add(it) }

    fun createMediaObject(name: String, id: String, length: Double, streamType: String, type: MediaType): HashMap<String, Any> =
        hashMapOf("media.name" to name, "media.id" to id, "media.length" to length, "media.streamType" to streamType, "media.type" to type.name)

    fun createAdObject(name: String, id: String, position: Long, length: Double): HashMap<String, Any> =
        hashMapOf("ad.name" to name, "ad.id" to id, "ad.podPosition" to position, "ad.length" to length)
}
