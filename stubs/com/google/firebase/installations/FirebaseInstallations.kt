// Stand-in for the app installation id service (com.google.firebase:firebase-installations): one id made for
// this install.
package com.google.firebase.installations

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseInstallations private constructor() {
    /**
     * A new id each process here, where the real installation id persists until the app's data is
     * cleared.
     */
    private val installationId = UUID.randomUUID().toString()

    val id: Task<String> get() = Tasks.forResult(installationId)

    companion object {
        private val instance = FirebaseInstallations()
        @JvmStatic fun getInstance() = instance
    }
}
