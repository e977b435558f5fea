/*
 * Keeps the splash animation JSON in LiveData that survives configuration changes. Loading is
 * delegated to loadSplashJsonBody with the url and this view model.
 */
package com.vallavel.alliance.ui.activities.splash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the animation JSON of the animated splash; null when it could not be loaded.
 */
class AnimationSplashViewModel : ViewModel() {
    /**
     * Observers are not called until a value is first set.
     */
    val splashJson = MutableLiveData<String?>()

    fun loadSplashJson(url: String) {
        loadSplashJsonBody(url, this)
    }
}
