/*
 * Pages implement it; the pager passed in is nullable, so a page must cope with having none.
 */
package com.vallavel.alliance.ui.interfaces

import com.vallavel.alliance.ui.views.widgets.AllianceViewPager

/**
 * A page of an AllianceViewPager: it knows its pager and may stop it from swiping.
 */
interface ViewPagerInterface {
    fun setViewPager(pager: AllianceViewPager?)

    fun setPagerEnabled(enabled: Boolean)
}
