/*
 * Base LinearLayout for ad views: subclasses supply loading and parameter setup, while the base
 * stores the Ad given to setAd and can change its own visibility from any thread. init centers the
 * view with wrap-content parameters and records the self reference, so setAdVisibility does
 * nothing until init has run.
 */
package com.vallavel.alliance.ui.views.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

abstract class AdeptAdView : LinearLayout {
    private var _self: AdeptAdView? = null
    protected var mAd: Ad? = null

    protected open fun init() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.CENTER
        layoutParams = params

        _self = this
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    open fun setAd(ad: Ad) {
        mAd = ad
    }

    abstract fun loadAd()
    abstract fun initInternalAdParams()

    abstract fun loadAd(callback: (Boolean) -> Unit = {})

    fun setAdVisibility(visibility: Int) {
        // Posting to the main looper lets background load callbacks change visibility; the change
        // happens on a later main-thread pass.
        Handler(Looper.getMainLooper())
            .post {
                _self?.visibility = visibility
            }
    }
}
