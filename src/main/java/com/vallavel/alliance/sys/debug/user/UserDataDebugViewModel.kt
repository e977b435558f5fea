/*
 * Turns the datastore's callback-style read into a coroutine on viewModelScope, then posts the
 * rows it yields. The coroutine waits until LoadDatastoreUserResult resumes the continuation it
 * was given, and it is cancelled if the view model is cleared first.
 */
package com.vallavel.alliance.sys.debug.user

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** Lists the signed-in user's remote user document, one row per field (none when the datastore has no user). */
class UserDataDebugViewModel : DebugViewModel() {

    override fun loadData() {
        // Without an initialized datastore, the screen gets an empty list at once instead of a
        // read.
        if (!FirebaseFirestoreProvider.firestoreInitialized()) {
            mDebugData.postValue(listOf())
            return
        }
        viewModelScope.launch {
            val rows = suspendCancellableCoroutine<List<DebugListing>> { cont ->
                FirebaseFirestoreProvider.provider.read(LoadDatastoreUserResult(cont, this@UserDataDebugViewModel))
            }
            mDebugData.postValue(rows)
        }
    }
}
