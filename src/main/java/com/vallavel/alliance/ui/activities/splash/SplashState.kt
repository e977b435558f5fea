package com.vallavel.alliance.ui.activities.splash

/** How far the splash screen's loading has come. */
data class SplashState(
    var configUpdateLoaded: Boolean = false,
    var personaLoaded: Boolean = false,
    var firestoreLoaded: Boolean = false
)
