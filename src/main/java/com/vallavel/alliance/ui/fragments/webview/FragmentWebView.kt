/*
 * A WebView that can hold a reference to a fragment. The three constructors match WebView's, so it
 * can be inflated from XML or built in code.
 */
package com.vallavel.alliance.ui.fragments.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import androidx.fragment.app.Fragment

/** The web view of the web view fragments: it knows the fragment that shows it while its views exist. */
class FragmentWebView : WebView {
    /**
     * Null until setContainingFragment is called; passing null drops the reference.
     */
    private var mContainingFragment: Fragment? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setContainingFragment(fragment: Fragment?) {
        mContainingFragment = fragment
    }
}
