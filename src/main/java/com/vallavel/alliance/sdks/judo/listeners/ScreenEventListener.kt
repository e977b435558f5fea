/*
 * Callback for screen views inside a repeatable experience screen.
 */
package com.vallavel.alliance.sdks.judo.listeners

import io.rover.sdk.experiences.ScreenViewDetails

/** Told of each screen of an experience that the user views inside a repeatable screen. */
interface ScreenEventListener {
    fun onScreenEvent(event: ScreenViewDetails)
}
