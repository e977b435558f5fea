package com.vallavel.alliance.ui.activities.splash

/**
 * Which steps of the splash load have finished.
 */
data class SplashState(
    var configUpdateLoaded: Boolean = false,
    var personaLoaded: Boolean = false,
    var firestoreLoaded: Boolean = false
)
