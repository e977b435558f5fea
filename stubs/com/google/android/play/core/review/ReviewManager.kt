// Stand-in for the Play in-app review API (com.google.android.play:review): the store's review service is not on
// this machine, so no review is ever shown. The request hands back a flow handle and the launch completes at once
// without showing anything, as the real launch does when the store decides not to show the review.
package com.google.android.play.core.review

import android.app.Activity
import com.google.android.gms.tasks.Task

class ReviewManager internal constructor() {

    fun requestReviewFlow(): Task<ReviewInfo> = Task(ReviewInfo())

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void?> = Task(null)
}
