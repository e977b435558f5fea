/*
 * Fetches the splash animation JSON for LottieActivity in a coroutine tied to the view model's
 * lifetime. It publishes the result through splashJson and uses null to report a failure.
 */
package com.vallavel.alliance.components.repeatablesplash

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.data.LottieDataLoader
import com.vallavel.alliance.sys.logging.LogStash
import kotlinx.coroutines.launch

class LottieViewModel : ViewModel() {
    val splashJson = MutableLiveData<String?>()

    fun loadSplashJson(url: String) {
        viewModelScope.launch {
            try {
                LottieDataLoader.loadLottieSplash(url) {
                    // postValue may be called from any thread, so the loader's callback needs no
                    // dispatcher switch.
                    splashJson.postValue(it)
                }
            } catch (e: Exception) {
                LogStash.e(
                    message = "Something went wrong loading repeatable splash: ${e.message}",
                    tag = "App",
                    category = "App",
                    throwable = e
                )

                // A failed load is logged and surfaces as null, which LottieActivity treats as a
                // failure.
                splashJson.postValue(null)
            }
        }
    }
}
