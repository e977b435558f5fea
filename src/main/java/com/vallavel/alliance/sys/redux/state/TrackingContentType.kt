/*
 * Maps a content object to the analytics content type that tracking actions carry. Media objects
 * are typed by their media type, photos and games by their class, and both players and people
 * become player.
 */
package com.vallavel.alliance.sys.redux.state

import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.data.models.content.Photo
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.interfaces.IContent

/**
 * Constant names are lowercase: analytics event names embed them as written.
 */
enum class TrackingContentType {
    video,
    article,
    audio,
    gallery,
    photo,
    game,
    player;

    /**
     * JvmStatic lets Java callers write TrackingContentType.from(content) without going through
     * Companion.
     */
    companion object {
        /** The analytics content type of a content object; media without a known type count as articles. */
        @JvmStatic
        fun from(content: IContent): TrackingContentType = when (content) {
            is Media -> when (content.mediaType) {
                // The branches run in order, so an object that is a Media is typed by its media
                // type even if it also matches a class checked later.
                MediaType.video -> video
                MediaType.audio -> audio
                MediaType.gallery -> gallery
                else -> article
            }
            is Photo -> photo
            is Game -> game
            is Player, is Person -> player
            else -> article
        }
    }
}
