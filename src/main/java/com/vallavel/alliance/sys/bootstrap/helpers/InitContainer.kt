package com.vallavel.alliance.sys.bootstrap.helpers

import android.app.Activity

/** What an SDK needs to start from a screen: the screen, and where to report the outcome. */
data class InitContainer(val activity: Activity, val callbacks: InitializationCallbacks)
