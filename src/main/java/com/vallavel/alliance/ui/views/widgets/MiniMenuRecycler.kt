/*
 * Recycler that passes its visible items to ListUtil for tracking, but only while the enclosing
 * AllianceLeftDrawerLayout has its start drawer open. Scroll events are pushed into
 * layoutScrollSubject, debounced, and handled back on the main thread, while track() runs the same
 * check at once. Every constructor sets up this scroll pipeline and a transparent divider between
 * items.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewParent
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.util.ListUtil
import com.vallavel.alliance.ui.views.marketingcards.IMarketingCardPager
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Recycler menu shown inside the left navigation drawer.
 * Visible items are checked for tracking while the drawer is open.
 */
class MiniMenuRecycler : RecyclerView {
    val layoutScrollSubject: PublishSubject<RecyclerView> = PublishSubject.create()
    var mDrawerLayout: AllianceLeftDrawerLayout? = null


    constructor(context: Context) : super(context) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setupView(context)
    }

    /**
     * Checks the visible items within the recycler for tracking while the parent drawer is open.
     */
    fun track() {
        this.checkListItemsForTracking(this)
    }

    /**
     * After the debounce, only the last scroll in each 300 ms quiet period reaches the check. The
     * debounce timer fires off the main thread, so post moves the view work back onto it.
     */
    private fun setupView(context: Context) {
        //set up a debounced listener on the scroll changed event
        layoutScrollSubject.debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe { post { checkListItemsForTracking(it) } }


        this@MiniMenuRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll step feeds the subject, and the debounce turns a whole fling into a
                // single tracking check.
                layoutScrollSubject.onNext(recyclerView)
            }
        })

        // The divider is transparent and sized by divider_mini_menu, so it acts only as spacing
        // between items.
        val miniMenuDividerDecorator = VerticalDividerItemDecoration.Builder(context)
            .sizeResId(R.dimen.divider_mini_menu)
            .colorResId(android.R.color.transparent)
            .build()

        this@MiniMenuRecycler.addItemDecoration(miniMenuDividerDecorator)
    }

    private fun checkListItemsForTracking(recycler: RecyclerView) {
        // Gravity.START targets the left drawer. If no AllianceLeftDrawerLayout is found, the
        // comparison with true fails and nothing is tracked.
        if(getParentDrawer()?.isDrawerOpen(Gravity.START) == true) {
            ListUtil.checkRecyclerItemsForTracking(recycler)
        }
    }

    val mPageChangeListener: IMarketingCardPager.OnPageChangedListener =
        object : IMarketingCardPager.OnPageChangedListener {
            override fun onPageSelected(aPosition: Int) {
            }
        }

    // Walks up the view hierarchy, from the direct parent on, to the nearest DrawerLayout
    private fun getParentDrawer(): AllianceLeftDrawerLayout? {
        var parent: ViewParent? = this.parent
        while (parent != null && parent !is DrawerLayout) {
            parent = parent.parent
        }
        // The loop ends at a DrawerLayout or at null. A DrawerLayout that is not an
        // AllianceLeftDrawerLayout gives null, and the result is stored in mDrawerLayout on every
        // call.
        val drawerParent = parent as? View
        val layout = drawerParent as? AllianceLeftDrawerLayout
        mDrawerLayout = layout
        return layout
    }
}
