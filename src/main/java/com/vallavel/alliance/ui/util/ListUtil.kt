package com.vallavel.alliance.ui.util

import androidx.recyclerview.widget.RecyclerView

object ListUtil {

    /** A list row that reports itself (analytics) when it is on screen. */
    interface VisibilityTrackable {
        fun trackVisible()
    }

    /**
     * Lets each row that is on screen now report itself. May be called from any thread; the rows
     * are read on the recycler's thread.
     */
    fun checkRecyclerItemsForTracking(recycler: RecyclerView?) {
        recycler?.post {
            for (i in 0 until recycler.childCount) {
                val holder = recycler.getChildViewHolder(recycler.getChildAt(i))
                (holder as? VisibilityTrackable)?.trackVisible()
            }
        }
    }
}
