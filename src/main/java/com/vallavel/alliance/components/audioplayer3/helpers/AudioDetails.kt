/*
 * Holds one audio item's identity, URLs, live flag and analytics labels, which AudioTrackingHelper
 * reads when it sets up tracking.
 */
package com.vallavel.alliance.components.audioplayer3.helpers

import com.vallavel.alliance.data.AppPersonaProvider

/**
 * The persona default is read from AppPersonaProvider when each instance is built.
 */
data class AudioDetails(
    val id: String?,
    val title: String?,
    val audioUrl: String?,
    val imageUrl: String?,
    var isLive: Boolean,
    val analyticsId: String?,
    val analyticsTitle: String?,
    val analyticsLabel1: String? = null,
    val analyticsLabel2: String? = null,
    val analyticsDetail: String? = null,
    val containerName: String? = null,
    val trackName: String?,
    var componentLookupKey: String = "audio_detail",
    var personaLookupKey: String?,
    var isPersonaLiveAudio: Boolean = false,
    var currentLiveAudioPersona: String = AppPersonaProvider.getCurrentPersona().lookupKey,
    var deepLink: String? = null,
)
