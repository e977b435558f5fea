// Stand-in for the Play in-app review API (com.google.android.play:review): the store's review service is not on
// this machine, so no review is ever shown. The handle of one review flow.
package com.google.android.play.core.review

class ReviewInfo internal constructor()
