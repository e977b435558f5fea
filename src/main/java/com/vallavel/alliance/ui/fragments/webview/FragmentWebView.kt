package com.vallavel.alliance.ui.fragments.webview

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import com.vallavel.alliance.ui.views.nativebridge.NativeBridgeWebView

/** The web view of the web view fragments: it knows the fragment that shows it while its views exist. */
class FragmentWebView : NativeBridgeWebView {
    private var mContainingFragment: Fragment? = null
    val containingFragment: Fragment?
        get() = mContainingFragment

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setContainingFragment(fragment: Fragment?) {
        mContainingFragment = fragment
    }
}
