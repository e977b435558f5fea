// Stand-in for in-app messaging (com.google.firebase:firebase-inappmessaging): records the events it is
// triggered with; no campaign is fetched, so no message shows.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {
    val triggered = mutableListOf<String>()

    fun triggerEvent(event: String) { triggered.add(event) }

    companion object {
        private val instance = FirebaseInAppMessaging()
        @JvmStatic fun getInstance() = instance
    }
}
