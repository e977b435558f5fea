/*
 * Shows the Google Play in-app review dialog in two asynchronous steps. The public method requests
 * a ReviewInfo, and on success the private overload launches the flow with it. The manager is
 * shared between the steps through the field and reset to null after a failed request or a
 * finished flow.
 */
package com.vallavel.alliance.sdks.reviews

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import timber.log.Timber

object InAppReviewHelper {
    var manager: ReviewManager? = null

    fun startReviewFlow(context: Activity?) {
        // A null activity ends the call before any manager is created.
        if (context == null) {
            Timber.v("Review flow started but context is null")
            return
        }

        // A new manager is created on every call, replacing any manager still held from an earlier
        // call.
        manager = ReviewManagerFactory.create(context)
        val request = this.manager?.requestReviewFlow()
        request?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                Timber.v("Review Info Object Success: Starting Review Flow")
                val reviewInfo: ReviewInfo = task.result
                startReviewFlow(context, reviewInfo)
            } else {
                Timber.v("Review flow started but context is null")
                manager = null
            }
        }
    }

    private fun startReviewFlow(context: Activity, reviewInfo: ReviewInfo) {
        val flow = this.manager?.launchReviewFlow(context, reviewInfo)
        // This listener runs whether or not the dialog was shown, so it is only used to release
        // the manager.
        flow?.addOnCompleteListener { _ ->
            Timber.v("Review flow completed. Unknown whether it started or not.")
            manager = null
        }
    }
}
