/*
 * Declares the callback a card pager uses to report the newly selected page position.
 */
package com.vallavel.alliance.ui.views.marketingcards

/** A view that pages through marketing cards and reports the page shown. */
interface IMarketingCardPager {
    interface OnPageChangedListener {
        fun onPageSelected(aPosition: Int)
    }
}
