/*
 * Reads an optional comma-separated background color from a view's styled attributes and applies
 * it. The color is applied at once when a persona is already set, or later through a persona
 * callback.
 */
package com.vallavel.alliance.ui.views

import android.util.AttributeSet
import android.view.View
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.providers.ColorProvider

fun initBaseAttributes(view: View, attrs: AttributeSet?) {
    view.context.theme.obtainStyledAttributes(
        attrs,
        R.styleable.AllianceView,
        0,
        0
    ).apply {
        try {
            getString(R.styleable.AllianceView_parsedBackgroundColor)?.let {
                if (AppPersonaProvider.hasCurrentPersona()) {
                    view.setBackgroundColor(ColorProvider.getColor(view.context, it.split(",")))
                } else {
                    // Without a current persona, the color is applied only once getAppAndPersona
                    // invokes its callback, which captures the attribute string.
                    AppPersonaProvider.getAppAndPersona { _: AppStoreRelease, _: Persona ->
                        view.setBackgroundColor(ColorProvider.getColor(view.context, it.split(",")))
                    }
                }
            }
        } finally {
            // recycle runs in finally, so the TypedArray is released even if the color lookup
            // throws.
            recycle()
        }
    }
}
