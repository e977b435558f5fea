/*
 * Keeps the latest sign-in state both as a readable property and as LiveData for observers.
 */
package com.dranotix.authenticationsdk.loginstate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** The sign-in's state, observable by the host app. */
class LoginStateManager() {
    private val state = MutableLiveData<ServiceLoginState>()

    var currentState: ServiceLoginState? = null
        set(value) {
            field = value
            // postValue delivers on the main thread later, so currentState is current at once.
            // Observers may only see the last of several quick updates.
            state.postValue(value)
        }

    fun getLoginStateLiveData(): LiveData<ServiceLoginState> = state
}
