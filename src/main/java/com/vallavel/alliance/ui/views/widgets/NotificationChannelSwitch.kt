/*
 * Shows a channel's name and a switch whose first state comes from the stored preference, and
 * assigning notificationChannel refreshes both. This view reads that preference but never writes
 * it.
 */
package com.vallavel.alliance.ui.views.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.vallavel.alliance.core.databinding.VwNotificationItemBinding
import com.vallavel.alliance.data.models.configuration.NotificationChannel
import com.vallavel.alliance.sys.util.PreferenceUtil

/**
 * One notification channel with its on/off switch; the switch starts from the channel's stored
 * preference (on when never set).
 */
class NotificationChannelSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val binding = VwNotificationItemBinding.inflate(LayoutInflater.from(context), this, true)

    var notificationChannel: NotificationChannel? = null
        set(value) {
            field = value
            binding.notificationChannelName.text = value?.displayName
            // A null channel clears the name and turns the switch on; otherwise the preference
            // under the channel's key is used, which is true when it was never stored.
            binding.notificationChannelSwitch.isChecked =
                value == null || PreferenceUtil.getBoolean(value.preferenceKey, true)
        }

    /**
     * Reads the switch itself, so it includes the user's toggles that this view has not stored.
     */
    fun getIsEnabled(): Boolean = binding.notificationChannelSwitch.isChecked

    fun setSwitchColor(color: Int) {
        // Only the thumb is tinted, so the track keeps its own color.
        binding.notificationChannelSwitch.thumbTintList = ColorStateList.valueOf(color)
    }

    fun setTextColor(color: Int) {
        binding.notificationChannelName.setTextColor(color)
    }
}
