// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia, not served by Maven Central; an ad SDK):
// the ad player and the callbacks it gives about the ad it plays.
package com.google.ads.interactivemedia.v3.api.player

/**
 * Only the callbacks here; IMA's player also declares loadAd, playAd, pauseAd, stopAd and
 * addCallback.
 */
interface VideoAdPlayer {
    interface VideoAdPlayerCallback {
        fun onAdProgress(adMediaInfo: AdMediaInfo, videoProgressUpdate: VideoProgressUpdate)
        fun onBuffering(adMediaInfo: AdMediaInfo)
        fun onContentComplete()
        fun onEnded(adMediaInfo: AdMediaInfo)
        fun onError(adMediaInfo: AdMediaInfo)
        fun onLoaded(adMediaInfo: AdMediaInfo)
        fun onPause(adMediaInfo: AdMediaInfo)
        fun onPlay(adMediaInfo: AdMediaInfo)
        fun onResume(adMediaInfo: AdMediaInfo)
        fun onVolumeChanged(adMediaInfo: AdMediaInfo, i: Int)
    }
}
