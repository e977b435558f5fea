/*
 * A process-wide flag kept only in memory, so a new process starts with false. Callers set it
 * after making the interstitial and read it before making one.
 */
package com.vallavel.alliance.ui.util

/** Whether the interstitial ad of this session was already made (reset when the persona changes). */
object InterstitialHelper {
    private var hasGeneratedInterstitialAd = false

    @JvmStatic
    fun setHasGeneratedInterstitialAd(generated: Boolean) {
        hasGeneratedInterstitialAd = generated
    }

    @JvmStatic
    fun hasGeneratedInterstitialAd(): Boolean = hasGeneratedInterstitialAd
}
