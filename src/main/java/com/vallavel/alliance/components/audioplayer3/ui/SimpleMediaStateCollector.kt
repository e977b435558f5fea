/*
 * Maps each playback state emitted by the audio service onto the fragment's view model and slider.
 * A Playing state sets isPlaying, and Ready sets duration, which the fragment's duration observer
 * turns into the slider max and label. Progress updates progress and the slider position. When the
 * view model or binding is null, these writes do nothing.
 */
package com.vallavel.alliance.components.audioplayer3.ui

import com.vallavel.alliance.components.audioplayer3.service.AudioPlayerServiceListener
import com.vallavel.alliance.sys.extensions.safeSetValue
import com.vallavel.alliance.sys.extensions.safeSetValueTo

import kotlinx.coroutines.flow.FlowCollector

/**
 * Simple collector for media state
 */
internal class SimpleMediaStateCollector(
    private val fragment: AudioPlayerFragment
) : FlowCollector<AudioPlayerServiceListener.SimpleMediaState> {

    override suspend fun emit(value: AudioPlayerServiceListener.SimpleMediaState) {
        when (value) {
            is AudioPlayerServiceListener.SimpleMediaState.Playing -> {
                fragment.viewModel?.isPlaying?.value = value.isPlaying
            }
            is AudioPlayerServiceListener.SimpleMediaState.Progress -> {
                // Only update UI if duration is valid
                val duration = fragment.viewModel?.duration?.value ?: 1L
                if (duration > 0) {
                    // The slider max is reset to the current duration before the value is set;
                    // when duration is null, null is passed on.
                    fragment.audioDetailBinding?.slider?.safeSetValueTo(fragment.viewModel?.duration?.value?.toFloat())
                    fragment.viewModel?.progress?.value = value.progress
                    fragment.audioDetailBinding?.slider?.safeSetValue(
                        fragment.viewModel?.progress?.value
                    )
                }
            }
            is AudioPlayerServiceListener.SimpleMediaState.Ready -> {
                fragment.viewModel?.duration?.value = value.duration
            }
        }
    }
}
