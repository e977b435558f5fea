// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3:interactivemedia, not served by Maven Central; an ad SDK):
// the ad media that an ad player is told to play.
package com.google.ads.interactivemedia.v3.api.player

class AdMediaInfo(val url: String)
