/*
 * Header row for a notification channel group. It inflates its layout into itself and offers
 * setters for the group name's text and color.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.vallavel.alliance.core.databinding.VwNotificationHeaderBinding

class NotificationChannelGroupHeader : LinearLayout {

    var binding: VwNotificationHeaderBinding? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context) {
        // Inflated with attachToRoot true, so the header's views become children of this
        // LinearLayout. Every constructor sets binding, so the null-safe setters take effect once
        // construction is done.
        binding = VwNotificationHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setText(text: String){
        binding?.notificationGroupName?.text = text
    }

    fun setTextColor(color: Int) {
        binding?.notificationGroupName?.setTextColor(color)
    }
}
