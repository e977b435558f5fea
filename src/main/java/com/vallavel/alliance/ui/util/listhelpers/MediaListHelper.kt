/*
 * Builds display and spoken strings for media list rows from an IMedia, with richer output when
 * the item is a concrete Media. Durations are whole seconds: getFormattedDuration turns them into
 * a clock-style label and getMediaMetaInfo into a spoken phrase. These feed the type label and the
 * content descriptions, which are wrapped as button labels. The remaining functions choose
 * now-playing and up-next labels and decide whether media can be queued, checking access through
 * the SSO and user providers.
 */
package com.vallavel.alliance.ui.util.listhelpers

import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.interfaces.IMedia
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.ui.util.ContentDescriptionHelper
import java.util.concurrent.TimeUnit

object MediaListHelper {
    @JvmStatic
    fun getMediaTypeInformation(mediaItem: IMedia): String =
        if (mediaItem is Media) {
            // Video and audio show a duration instead of a type name. Any other type, and any item
            // that is not a Media, falls back to the article label.
            when (mediaItem.mediaType) {
                MediaType.article -> LanguageProvider.getString(R.string.article)
                MediaType.video -> getFormattedDuration(mediaItem)
                MediaType.audio -> getFormattedDuration(mediaItem)
                // A count of 12 gives "12" followed by the photos label; without a count only the
                // bare label is shown.
                MediaType.gallery -> if (mediaItem.photoCount != null) "${mediaItem.photoCount} ${LanguageProvider.getString(
                        R.string.photos,
                    )}" else LanguageProvider.getString(R.string.photos)
                else -> LanguageProvider.getString(R.string.article)
            }
        } else {
            LanguageProvider.getString(R.string.article)
        }

    @JvmStatic
    fun getAccessibilityText(mediaItem: IMedia): String {
        if (mediaItem is Media) {
            val contentDescription = StringBuilder()

            // The type name is looked up with the enum's toString as a string key. The parts
            // follow in order, split by periods: type, then spoken duration or photo count, then
            // title, then time since.
            val baseText = "${LanguageProvider.getString(mediaItem.mediaType.toString())}. ${getMediaMetaInfo(
                    mediaItem,
                )}. ${mediaItem.title}. ${mediaItem.timeSince}."
            contentDescription.append(baseText)

            if (!mediaItem.author.isNullOrEmpty()) {
                contentDescription.append("By ${mediaItem.author}.")
            }

            return ContentDescriptionHelper.getTraitedLabel(
                contentDescription.toString(),
                ContentDescriptionHelper.ADATrait.BUTTON,
            )
        }

        // Items that are not Media leave out the meta info and the author.
        val baseText =
            "${LanguageProvider.getString(mediaItem.mediaType.toString())}. ${mediaItem.title}. ${mediaItem.timeSince}."
        return ContentDescriptionHelper.getTraitedLabel(
            baseText,
            ContentDescriptionHelper.ADATrait.BUTTON,
        )
    }

    @JvmStatic
    fun getDetailAccessibilityText(mediaItem: IMedia): String {
        if (mediaItem is Media) {
            val contentDescription = StringBuilder()
            // The now-playing prefix goes first, so it is read before the title.
            if (mediaItem.isCurrentlyPlaying) {
                contentDescription.append("${LanguageProvider.getString(R.string.now_playing)}.")
            }
            contentDescription.append(
                "${mediaItem.title}. ${getMediaMetaInfo(
                    mediaItem,
                )}. ",
            )

            return ContentDescriptionHelper.getTraitedLabel(
                contentDescription.toString(),
                ContentDescriptionHelper.ADATrait.BUTTON,
            )
        }
        return ContentDescriptionHelper.getTraitedLabel(
            "${mediaItem.title}.",
            ContentDescriptionHelper.ADATrait.BUTTON,
        )
    }

    @JvmStatic
    fun getTimeSinceField(mediaItem: IMedia): String {
        if (mediaItem is Media) {
            // The author is joined to the time-since text with " // ". Items that are not Media
            // give an empty string.
            return if (!mediaItem.author.isNullOrEmpty()) {
                "${mediaItem.timeSince} // ${mediaItem.author}"
            } else {
                mediaItem.timeSince.orEmpty()
            }
        }
        return ""
    }

    @JvmStatic
    fun getFormattedDuration(item: Media): String =
        when {
            // Live wins over any stored duration.
            item.isLive -> LanguageProvider.getString(R.string.live_now, true)
            // A null or zero duration falls through to the generic type word.
            item.duration != null && item.duration != 0L ->
                item.duration?.let {
                    // Example: 3725 seconds gives hours 1, minutes 62 - 60 = 2 and seconds 3725 -
                    // 3720 = 5, so "1:02:05". For 125 seconds the shorter format gives "2:05".
                    if (it >= 3600) {
                        String.format(
                            "%d:%02d:%02d",
                            TimeUnit.SECONDS.toHours(it),
                            TimeUnit.SECONDS.toMinutes(it) -
                                TimeUnit.HOURS.toMinutes(
                                    TimeUnit.SECONDS.toHours(it),
                                ),
                            TimeUnit.SECONDS.toSeconds(it) -
                                TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.SECONDS.toMinutes(it),
                                ),
                        )
                    } else {
                        String.format(
                            "%d:%02d",
                            TimeUnit.SECONDS.toMinutes(it),
                            TimeUnit.SECONDS.toSeconds(it) -
                                TimeUnit.MINUTES.toSeconds(
                                    TimeUnit.SECONDS.toMinutes(it),
                                ),
                        )
                    }
                } ?: getDefaultDuration(item)

            else -> getDefaultDuration(item)
        }

    /**
     * Only video and audio have a fallback word; every other type gives an empty string.
     */
    private fun getDefaultDuration(item: Media): String =
        when (item.mediaType) {
            MediaType.video -> ResourceProvider.getString(R.string.video)
            MediaType.audio -> ResourceProvider.getString(R.string.audio)
            else -> ""
        }

    @JvmStatic
    fun getNowPlayingLabel(item: Media): String =
        when {
            // Audio always gets the now-playing label whatever its flags are. Video needs
            // isCurrentlyPlaying or isUpNext, checked in that order.
            item.mediaType == MediaType.audio -> LanguageProvider.getString(R.string.now_playing)
            item.mediaType == MediaType.video && item.isCurrentlyPlaying -> LanguageProvider.getString(
                R.string.now_playing,
            )
            item.mediaType == MediaType.video && item.isUpNext -> LanguageProvider.getString(R.string.up_next)
            else -> ""
        }

    @JvmStatic
    fun shouldShowNowPlaying(item: Media): Boolean =
        when (item.mediaType) {
            // Audio that is not currently playing hides the label here, even though
            // getNowPlayingLabel would still return now-playing text for it.
            MediaType.video -> item.isCurrentlyPlaying || item.isUpNext
            MediaType.audio -> item.isCurrentlyPlaying
            else -> false
        }

    @JvmStatic
    fun shouldShowLiveTagBackground(item: IMedia): Boolean = item is Media && item.isLive

    /**
     * True when the media has no access tags, or when the current user passes the SSO access check
     * for it.
     */
    fun canMediaBeMarkedAsUpNext(media: Media): Boolean =
        !media.hasAccessTags() || (
            media.hasAccessTags() && SSOProvider.userHasAccessToMedia(
                UserProvider.user,
                media,
            )
        )

    private fun getMediaMetaInfo(item: Media): String =
        StringBuilder().apply {
            if (item.mediaType == MediaType.audio || item.mediaType == MediaType.video) {
                // A missing duration counts as zero, which still produces a seconds part.
                val duration = item.duration ?: 0L
                val hours: Long = TimeUnit.SECONDS.toHours(duration)
                val minutes: Long =
                    TimeUnit.SECONDS.toMinutes(duration) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.SECONDS.toHours(duration))
                val seconds: Long =
                    TimeUnit.SECONDS.toSeconds(duration) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.SECONDS.toMinutes(duration))

                // Hours and minutes are spoken only when they are not zero, and seconds are always
                // appended. For example, 3725 gives 1 hour, 2 minutes and 5 seconds, using the
                // localized unit words and comma separators.
                if (hours == 1L) append("$hours ${LanguageProvider.getString(R.string.hour)}, ") else if (hours > 1) append("$hours ${LanguageProvider.getString(R.string.hours)}, ")
                if (minutes == 1L) append("$minutes ${LanguageProvider.getString(R.string.minutes)}, ") else if (minutes > 1) append("$minutes ${LanguageProvider.getString(R.string.minutes)}, ")
                if (seconds == 1L) append("$seconds ${LanguageProvider.getString(R.string.second)}") else if (seconds != 1L) append("$seconds ${LanguageProvider.getString(R.string.seconds)}")
            } else if (item.mediaType == MediaType.gallery) {
                // Galleries speak the photo count followed by the photos label.
                append("${item.photoCount} ${LanguageProvider.getString(R.string.photos)}")
            }
        }.toString()
}
