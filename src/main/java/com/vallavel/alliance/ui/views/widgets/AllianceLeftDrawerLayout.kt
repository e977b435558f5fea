/*
 * Drawer layout that widens its drawer by writing a new value into the superclass's minimum drawer
 * margin. While the navigation drawer is open, it also keeps touches on an inner menu list from
 * being intercepted. The margin is written once, at construction. The two child views are looked
 * up after inflation; until they are found, touch handling falls back to DrawerLayout's default.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import com.vallavel.alliance.core.R
import java.lang.reflect.Field

class AllianceLeftDrawerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : DrawerLayout(context, attrs, defStyle) {

    private var mAccountCenterRecyclerView: MiniMenuRecycler? = null
    private var mNavigationComponent: ViewGroup? = null
    private var mDrawerMarginField: Field? = null
    /**
     * Declared before the init block so it already holds the dimension when fixMinDrawerMargin
     * runs, since property initializers and init blocks run in source order.
     */
    private var mMarginRight = resources.getDimension(R.dimen.extended_drawer_right_margin)

    init {
        fixMinDrawerMargin()
    }

    // Overrides DrawerLayout's private minimum drawer margin via reflection
    private fun fixMinDrawerMargin() {
        try {
            if (mDrawerMarginField == null) {
                // Looked up on the direct superclass. If the field is missing or cannot be set,
                // the exception is printed and DrawerLayout keeps its own minimum margin.
                mDrawerMarginField = javaClass.superclass.getDeclaredField("mMinDrawerMargin")
            }
            mDrawerMarginField?.let {
                it.isAccessible = true
                it.set(this, mMarginRight.toInt())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        mAccountCenterRecyclerView = findViewById(R.id.account_center_menu)
        mNavigationComponent = findViewById(R.id.navigation_component)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        mNavigationComponent?.let {
            // While the drawer is open, a touch inside the menu list returns false so the list,
            // not the drawer, gets the gesture. Every other case uses the default interception.
            return if (isDrawerOpen(it)) {
                mAccountCenterRecyclerView?.let { recycler ->
                    if (this.isTouchInRecyclerBounds(recycler, ev.x.toInt(), ev.y.toInt())) {
                        false
                    } else {
                        super.onInterceptTouchEvent(ev)
                    }
                } ?: super.onInterceptTouchEvent(ev)
            } else {
                super.onInterceptTouchEvent(ev)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Shifts the child's drawing rect by its on-screen position relative to this layout before
     * testing the point.
     */
    private fun isTouchInRecyclerBounds(child: View, x: Int, y: Int): Boolean {
        val childRect = Rect()
        val location = IntArray(2)
        child.getDrawingRect(childRect)
        child.getLocationOnScreen(location)
        val parentLocation = IntArray(2)
        getLocationOnScreen(parentLocation)
        // Example: with the list on screen at (0, 400) and this layout at (0, 100), the rect moves
        // down 300, into the same coordinates as the event's x and y.
        childRect.offset(location[0] - parentLocation[0], location[1] - parentLocation[1])
        return childRect.contains(x, y)
    }


}
