/*
 * Turns the result of a Firestore user lookup into debug rows and resumes a waiting coroutine with
 * them. Both data and error paths resume it, so the caller is not left suspended.
 */
package com.vallavel.alliance.sdks.firebasefirestore.ui.debug

import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import kotlinx.coroutines.CancellableContinuation

class DatastoreUserResultCallback(
    private val cont: CancellableContinuation<List<DebugListing>>,
    private val viewModel: FirebaseDatastoreDebugViewModel
) : FirebaseFirestoreProvider.FirebaseDataResult {
    override fun onData(data: Map<String, Any>?, requestState: Boolean) {
        // toSortedMap orders the rows by key; a null map yields an empty list.
        val profile = data
            ?.toSortedMap()
            ?.let { viewModel.convertMapToList(it) }
            ?: emptyList()
        cont.resume(profile, null)
    }

    override fun onError(e: Exception?) = cont.resume(emptyList(), null)
}
