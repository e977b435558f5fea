// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia, not served by Maven Central; an ad SDK):
// the position and duration of an ad in milliseconds.
package com.google.ads.interactivemedia.v3.api.player

class VideoProgressUpdate(val currentTimeMs: Long, val durationMs: Long)
