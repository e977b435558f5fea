/*
 * Data-binding adapters that set a TextView's or ImageView's state from the configuration values
 * of a Component. The text adapter has three independent steps (visibility, text, text color), and
 * each runs only when its attribute holds a non-empty key. Because requireAll is false, a layout
 * can bind any subset of them. Text that ReflectionUtil reports as needing parameter resolution is
 * resolved before it reaches TextUtils. The image adapter only toggles visibility from a boolean
 * configuration.
 */
package com.vallavel.alliance.ui.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.util.TextUtils

object ComponentDatabindHelper {

    /**
     * Method that inserts configured text into Textview.
     * Additionally, if configurationVisibilityKey is set, the view will be hidden if that
     * configuration value is null
     */
    @BindingAdapter(
        "componentItem",
        "configurationKey",
        "configurationVisibilityKey",
        "colorConfigurationKey",
        "colorDefaultResId",
        requireAll = false
    )
    @JvmStatic
    fun setTextFromComponentConfiguration(
        view: TextView,
        componentItem: Component?,
        configurationKey: String? = "",
        configurationVisibilityKey: String? = "",
        colorConfigurationKey: String? = null,
        colorDefaultResId: Int = 0
    ) {
        // Show the view only if the visibility configuration exists
        if (!configurationVisibilityKey.isNullOrEmpty()) {
            // Only the presence of the value matters, not its content, so a configured empty
            // string still shows the view. A null componentItem always hides it.
            if (componentItem?.getStringConfigurationOrNull(configurationVisibilityKey) != null) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }

        // A null or empty key, or a missing configuration value, leaves whatever text the view
        // already has; nothing is cleared.
        if (!configurationKey.isNullOrEmpty()) {
            val key = componentItem?.getStringConfigurationOrNull(configurationKey)
            key?.let {
                // Only the first element of the returned pair decides whether resolution happens;
                // otherwise the raw configured string is set.
                if (ReflectionUtil.needToResolveParameters(it).first) {
                    TextUtils.setTextToTextView(
                        view,
                        ReflectionUtil.resolveParametersInString(it)
                    )
                } else {
                    TextUtils.setTextToTextView(view, it)
                }
            }
        }

        // componentItem is passed on even when null, and colorDefaultResId stays 0 when the layout
        // does not bind it.
        colorConfigurationKey?.let {
            view.setTextColor(ColorProvider.getSafeComponentColor(view.context, componentItem, it, colorDefaultResId))
        }
    }

    /**
     * Binding adapter that sets the Visibility of an image.
     */
    @JvmStatic
    @BindingAdapter(
        "componentItem",
        "configurationVisibilityKey"
    )
    fun shouldShowComponentField(
        view: ImageView, componentItem: Component?, configurationKey: String
    ) {
        // The layout's configurationVisibilityKey arrives here as configurationKey, and both
        // attributes are required. Only an explicit true shows the image; false, a missing
        // component or a missing value hide it.
        view.visibility = if (componentItem?.getBooleanConfiguration(configurationKey) != true) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

}
