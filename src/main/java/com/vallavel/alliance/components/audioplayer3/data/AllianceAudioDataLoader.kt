/*
 * Loads a media item by id with type audio on a new main-thread coroutine and passes the result to
 * a callback. Errors and results that are not Media both arrive as null.
 */
package com.vallavel.alliance.components.audioplayer3.data

import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.content.Media
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/** Loads one audio item by id from the content graph. */
object AllianceAudioDataLoader {
    /** Calls back on the main thread with the audio, or null when it can't be had. */
    fun getAudioObjectFromGraph(audioId: String, callback: (Media?) -> Unit) {
        // Each call creates its own scope, and nothing here cancels it.
        CoroutineScope(Dispatchers.Main).launch {
            val media = try {
                DataProvider.loadModelObject("media", audioId, MediaType.audio) as? Media
            } catch (e: Exception) {
                Timber.v("Failed to load audio $audioId: ${e.message}")
                null
            }
            // Runs once per call, on Dispatchers.Main.
            callback(media)
        }
    }
}
