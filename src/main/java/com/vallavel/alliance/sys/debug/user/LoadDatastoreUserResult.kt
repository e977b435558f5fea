/*
 * Turns a Firestore data callback into the result of a suspended coroutine by resuming the given
 * continuation with debug listings; missing data and errors both resume with an empty list.
 */
package com.vallavel.alliance.sys.debug.user

import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.debug.base.data.DebugListing
import kotlinx.coroutines.CancellableContinuation

class LoadDatastoreUserResult (private val cont: CancellableContinuation<List<DebugListing>>,
                               private val model: UserDataDebugViewModel): FirebaseFirestoreProvider.FirebaseDataResult {
    override fun onData(dataObject: Map<String, Any>?, success: Boolean) {
        // Sorting by key hands convertMapToList the fields in ascending key order.
        val dataMap = dataObject?.toSortedMap()

        if (dataMap != null) {
            cont.resume(model.convertMapToList(dataMap), null)
        } else {
            cont.resume(listOf(), null)
        }
    }

    override fun onError(e: Exception?) = cont.resume(listOf(), null)


}
