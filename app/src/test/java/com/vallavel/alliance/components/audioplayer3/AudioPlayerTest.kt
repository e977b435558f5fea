package com.vallavel.alliance.components.audioplayer3

import com.vallavel.alliance.components.ScreenHarness
import com.vallavel.alliance.components.audioplayer3.service.AudioServiceManager
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerActivity
import com.vallavel.alliance.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The audio player through its internal link: the item plays, the buttons act on the player, the other items are listed. */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerTest : ScreenHarness() {
    /** [seconds] of silence as 8 kHz 8-bit mono PCM in a WAV file. */
    private fun wav(seconds: Int): ByteArray {
        val data = 8000 * seconds
        return java.nio.ByteBuffer.allocate(44 + data).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray()); putInt(16)
            putShort(1); putShort(1); putInt(8000); putInt(8000); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(data)
            while (hasRemaining()) put(0x80.toByte())
        }.array()
    }

    @Test
    fun audioDetailPlaysTheItemAndItsButtonsActOnThePlayer() {
        files["tone.wav"] = wav(300)
        serveScreens(listOf(component("generic_message", "message" to "Hello")), listOf(component("audio_detail")))
        launch()
        val audio = open("alliance://audio_detail?audio_id=au1")
        assertTrue(audio is AudioPlayerActivity)
        val player = waitFor("player") { AudioServiceManager.serviceListener?.player?.takeIf { it.mediaItemCount > 0 } }
        assertEquals("http://127.0.0.1:8089/files/tone.wav", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        waitFor("playing") { player.takeIf { it.isPlaying } }

        audio.findViewById<android.view.View>(R.id.audio_play).performClick()
        waitFor("pause") { player.takeIf { !it.playWhenReady && !it.isPlaying } }
        val at = player.currentPosition // playback under Robolectric may run ahead of the clock: back first, then forward
        val back = (at - 10_000).coerceAtLeast(0)
        audio.findViewById<android.view.View>(R.id.audio_back_10).performClick()
        waitFor("back 10 s") { player.takeIf { it.currentPosition in back - 1_000..back + 1_000 } }
        audio.findViewById<android.view.View>(R.id.audio_forward_10).performClick()
        waitFor("forward 10 s") { player.takeIf { it.currentPosition in back + 9_000..back + 11_000 } }
        assertTrue(!player.playWhenReady)

        val others = list(audio)
        assertEquals(listOf("Texans radio: pregame", "Coach's show"), rows(others))
        others.getChildAt(1).performClick()
        waitFor("second item") { player.takeIf { AudioServiceManager.currentAudioItem.audioDetails?.id == "au2" } }
        assertTrue(player.playWhenReady)
    }
}
