/*
 * Connects the player screen to the shared listener. handleUiEvent maps each control event to a
 * listener call. The playlist helpers read a .pls stream address off the main thread, then hand
 * the media back on the main thread.
 */
package com.vallavel.alliance.components.audioplayer3.ui

import com.vallavel.alliance.components.audioplayer3.service.AudioServiceManager
import com.vallavel.alliance.data.models.content.Media
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Used in both directions: Backward seeks by -10 000 ms and Forward by +10 000 ms.
 */
private const val SKIP_MS = 10_000L

/** Applies a player control event to the shared audio player. */
internal suspend fun handleUiEvent(uiEvent: AudioPlayerViewModel.UIEvent, audioPlayerViewModel: AudioPlayerViewModel) {
    // Uses the view model's listener first and falls back to the manager's; when neither exists,
    // the event is dropped.
    val listener = audioPlayerViewModel.audioPlayerServiceListener ?: AudioServiceManager.serviceListener ?: return
    when (uiEvent) {
        AudioPlayerViewModel.UIEvent.PlayPause -> listener.playPause()
        AudioPlayerViewModel.UIEvent.Backward -> listener.seekBy(-SKIP_MS)
        AudioPlayerViewModel.UIEvent.Forward -> listener.seekBy(SKIP_MS)
        is AudioPlayerViewModel.UIEvent.UpdateProgress -> listener.seekTo(uiEvent.newProgress.toLong())
    }
}

/**
 * Reads the .pls playlist at the media URL (on the caller's background thread) and keeps its first
 * entry (File1=) as the extracted URL to play; the callback gets the media either way, on the main
 * thread, where the player may be used.
 */
internal suspend fun loadPlsInBackground(item: Media, callBack: (Media) -> Unit) {
    // A null mediaUrl or an unreadable playlist sets extractedMediaUrl to null, overwriting any
    // earlier value.
    item.extractedMediaUrl = item.mediaUrl?.let { readPlaylistEntry(it) }
    withContext(Dispatchers.Main) { callBack(item) }
}

/** The first entry (File1=) of the .pls playlist at [url], read on the caller's background thread; null when it can't be read. */
internal fun readPlaylistEntry(url: String): String? = try {
    // The first trimmed line that starts with File (in any case) and contains '=' wins, and
    // everything after its first '=' is kept: "File1 = s?a=1" gives "s?a=1".
    URL(url).readText().lineSequence()
        .map { it.trim() }
        .firstOrNull { it.startsWith("File", ignoreCase = true) && it.contains('=') }
        ?.substringAfter('=')?.trim()
} catch (e: Exception) {
    // Any failure, such as a malformed URL or a read error, is logged and becomes null.
    timber.log.Timber.v("Failed to read playlist $url: ${e.message}")
    null
}
