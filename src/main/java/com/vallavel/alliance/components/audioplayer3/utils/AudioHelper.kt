/*
 * Builds player media items and AudioDetails from content Media, works out the deep link stored in
 * those details, and produces spoken labels for the player controls.
 * generateAudioDetailsFromMediaObject reuses the link from the previous details when given them,
 * so callers pass the details of the item being replaced. launchAudioDetailActivityForResume later
 * reopens that stored link from AudioServiceManager's current item. Control labels and the resume
 * checks read shared playback state from AudioServiceManager. An optional view model supplies
 * position, length and share state.
 */
package com.vallavel.alliance.components.audioplayer3.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import com.vallavel.alliance.components.audioplayer3.helpers.AudioDetails
import com.vallavel.alliance.components.audioplayer3.service.AudioServiceManager
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerViewModel
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.util.TimeUtils
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.util.ContentDescriptionHelper

object AudioHelper {
    /**
     * A null title falls back to the localized audio string, and the artist is set from the app
     * deck name resource on every call. The url is handed to the builder as given, null included.
     */
    fun getMediaItem(title: String?, url: String?): MediaItem {
        val metadata = MediaMetadata.Builder()
            .setTitle(title ?: LanguageProvider.getString(R.string.audio))
            .setArtist(ResourceProvider.getString(R.string.ALLIANCE_APP_DECK_NAME))
            .build()
        return MediaItem.Builder()
            .setMediaMetadata(metadata)
            .setUri(url)
            .build()
    }

    /**
     * Both persona keys are read from the persona current at call time. The audio url prefers the
     * extracted url over the raw media url. oldAudioDetails only feeds the deep link; pass null to
     * get a freshly generated one.
     */
    fun generateAudioDetailsFromMediaObject(media: Media, oldAudioDetails: AudioDetails?, trackName: String? = null,
                                            containerName: String? = null): AudioDetails {
        return AudioDetails(
            id = media.id,
            title = media.title ?: LanguageProvider.getString(R.string.audio),
            audioUrl = media.extractedMediaUrl ?: media.mediaUrl,
            imageUrl = media.imageUrl,
            isLive = media.isLive,
            analyticsId = media.analyticsId,
            analyticsTitle = media.analyticsTitle,
            containerName = containerName,
            trackName = trackName,
            componentLookupKey = "audio_detail",
            personaLookupKey = AppPersonaProvider.getCurrentPersona().lookupKey,
            analyticsDetail = media.analyticsDetail,
            currentLiveAudioPersona = AppPersonaProvider.getCurrentPersona().lookupKey,
            deepLink = generateDeeplinkFromCurrentDetails(oldAudioDetails, media)
        )
    }

    private fun generateDeeplinkFromCurrentDetails(oldDetails: AudioDetails?, media: Media): String {
        // Reuses the previous link with its audio_id swapped for the new id, so its route and other
        // parameters are kept; e.g. "...?audio_id=12" with media id "34" becomes "...?audio_id=34".
        val oldDeepLink = oldDetails?.deepLink
        val oldId = oldDetails?.id
        // Both the old link and the old id are needed; if either is missing, a new link is
        // generated from scratch.
        return if (oldDeepLink != null && oldId != null) {
            val oldUri = Uri.parse(oldDeepLink)
            // Clearing the query and re-appending every pair keeps the parameter order and any
            // repeated names. Only audio_id values equal to the old id are replaced, so an
            // audio_id holding some other value survives unchanged.
            oldUri.buildUpon().clearQuery().apply {
                oldUri.queryParameterNames.forEach { name ->
                    oldUri.getQueryParameters(name).forEach { value ->
                        appendQueryParameter(name, if (name == "audio_id" && value == oldId) media.id else value)
                    }
                }
            }.build().toString()
        } else {
            // Live media get the live player route and other media the detail route. Both routes
            // carry the media id as audio_id.
            if (media.isLive)
                UriProvider.generateInternalDeeplink("live_audio_player", mutableMapOf("audio_id" to media.id)).toString()
            else
                UriProvider.generateInternalDeeplink("audio_detail", mutableMapOf("audio_id" to media.id)).toString()
        }
    }

    enum class AccessibilityElements {
        SCRUBBER, CAST, REWIND, PLAY_PAUSE, FORWARD, SHARE
    }
    /**
     * These annotations let Java call this as a static method, with or without the view model
     * argument.
     */
    @JvmStatic
    @JvmOverloads
    fun getAccessibilityText(element: AccessibilityElements, vm: AudioPlayerViewModel? = null): String {
        return when (element) {
            // The view model's position and length; without a view model both read zero.
            AccessibilityElements.SCRUBBER -> {
                "${TimeUtils.readTime(vm?.progress?.value?.toLong() ?: 0L)} of ${TimeUtils.readTime(vm?.duration?.value ?: 0L)}"
            }
            AccessibilityElements.REWIND -> {
                // The flag passed here is the negation of AudioServiceManager.isLive, and FORWARD
                // passes the same flag.
                ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.rewind_ten_seconds), ContentDescriptionHelper.ADATrait.BUTTON_UNTRAITED, !AudioServiceManager.isLive)
            }
            AccessibilityElements.PLAY_PAUSE -> {
                // The label names the action the button would perform: pause while playing, play
                // otherwise.
                if (AudioServiceManager.isPlayerPlaying) ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.pause)) else ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.play))
            }
            AccessibilityElements.FORWARD -> {
                ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.fast_forward_ten_seconds), ContentDescriptionHelper.ADATrait.BUTTON_UNTRAITED, !AudioServiceManager.isLive)
            }
            AccessibilityElements.CAST -> {
                "Cast audio to other devices"
            }
            AccessibilityElements.SHARE -> {
                // Without a view model the flag is false, because null == true does not hold.
                ContentDescriptionHelper.getTraitedLabel(LanguageProvider.getString(R.string.share), ContentDescriptionHelper.ADATrait.BUTTON_UNTRAITED, vm?.isShareEnabled() == true)
            }
        }
    }

    /**
     * Does nothing when the current item has no deep link. is_resume is set on every launch, while
     * is_audio_stream is added only while playback is live.
     */
    fun launchAudioDetailActivityForResume(context: Context) {
        val audioDetails = AudioServiceManager.currentAudioItem.audioDetails
        if (audioDetails?.deepLink != null) {
            val intent = Intent(Intent.ACTION_VIEW, UriProvider.parseUri(audioDetails.deepLink))
            intent.putExtra("is_resume", true)
            if (AudioServiceManager.isLive) {
                intent.putExtra("is_audio_stream", true)
            }
            PackageUtils.safeLaunchIntent(context, intent)
        }
    }

    /**
     * Any non-null audioId yields false. Otherwise the result is true only while something is
     * playing and the current item is live audio for the active persona.
     */
    fun isLiveAudioResume(audioId: String? = null): Boolean {
        return AudioServiceManager.isPlayerPlaying && isCurrentPersonaLiveAudio() && audioId == null
    }

    /**
     * The item must be flagged as persona live audio, and its recorded live persona key must match
     * the active persona's key. After a persona switch this therefore reads false.
     */
    private fun isCurrentPersonaLiveAudio(): Boolean {
        return AudioServiceManager.currentAudioItem.audioDetails?.isPersonaLiveAudio == true
                && AudioServiceManager.currentAudioItem.audioDetails?.currentLiveAudioPersona == AppPersonaProvider.getCurrentPersona().lookupKey
    }
}
