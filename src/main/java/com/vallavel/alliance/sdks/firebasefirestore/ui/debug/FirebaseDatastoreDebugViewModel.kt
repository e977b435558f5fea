/*
 * Fills the debug list from the datastore. An uninitialized datastore yields an empty list at
 * once; otherwise a read is started and the rows from its callback are posted.
 */
package com.vallavel.alliance.sdks.firebasefirestore.ui.debug

import androidx.lifecycle.viewModelScope
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import com.vallavel.alliance.sys.debug.base.ui.DebugViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** One row per field of the user's remote document (none when the datastore has no user). */
class FirebaseDatastoreDebugViewModel : DebugViewModel() {
    override fun loadData() {
        if (!FirebaseFirestoreProvider.firestoreInitialized()) {
            // Posting an empty list still gives observers a value when no read is made.
            mDebugData.postValue(listOf())
            return
        }
        viewModelScope.launch {
            // Suspends until DatastoreUserResultCallback resumes cont with the rows.
            // viewModelScope cancels the wait when the view model is cleared.
            val rows = suspendCancellableCoroutine<List<DebugListing>> { cont ->
                FirebaseFirestoreProvider.provider.read(DatastoreUserResultCallback(cont, this@FirebaseDatastoreDebugViewModel))
            }
            mDebugData.postValue(rows)
        }
    }
}
