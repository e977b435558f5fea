// Stand-in for the Play in-app review API (com.google.android.play:review): makes the review manager stand-in.
package com.google.android.play.core.review

import android.content.Context

object ReviewManagerFactory {

    @JvmStatic
    fun create(context: Context): ReviewManager = ReviewManager()
}
