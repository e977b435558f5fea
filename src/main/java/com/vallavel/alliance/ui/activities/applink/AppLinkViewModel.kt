/*
 * Loads metadata for an identifier through UniversalUrlDataLoader and posts the callback result to
 * metaData.
 */
package com.vallavel.alliance.ui.activities.applink

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.vallavel.alliance.data.UniversalUrlDataLoader
import com.vallavel.alliance.sys.uurl.UniversalUrlMetadata

class AppLinkViewModel : ViewModel() {

    val metaData: MutableLiveData<UniversalUrlMetadata> = MutableLiveData<UniversalUrlMetadata>()
    var metaDataLoaded = false

    fun loadMetadata(context: Context, uuid: String) {
        try {
            UniversalUrlDataLoader.loadMetadata(context, uuid, callback = {
                metaDataLoaded = true
                metaData.postValue(it)
            })
        } catch (e: Exception) {
            // Catches only what the loader call throws at once; null is posted so the observer
            // still navigates.
            metaData.postValue(null)
        }
    }
}
