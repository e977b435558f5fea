// Stand-in for the dynamic-link SDK (com.google.firebase:firebase-dynamic-links, not served by Maven Central).
// There is no link service to expand a short link, so the link is handed on as received (the intent's data).
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.Firebase

class PendingDynamicLinkData(val link: Uri?)

object FirebaseDynamicLinks {
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> =
        Task(intent.data?.let { PendingDynamicLinkData(it) })
}

val Firebase.dynamicLinks: FirebaseDynamicLinks get() = FirebaseDynamicLinks
