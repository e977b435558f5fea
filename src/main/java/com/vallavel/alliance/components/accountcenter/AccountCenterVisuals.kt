/*
 * Builds the drawables and background image URL for the account center from a persona menu
 * component's color configuration, falling back to app color resources. The highlight shape is
 * built once, when the object is created. The background fill, gradient login background and image
 * URL are rebuilt on each update call, so update must run before the lateinit drawables are read.
 */
package com.vallavel.alliance.components.accountcenter

import android.graphics.Color
import android.graphics.drawable.Drawable

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.views.drawabletoolbox.DrawableBuilder

class AccountCenterVisuals {
    lateinit var backgroundColor: Drawable
    lateinit var loginBackground: Drawable
    var backgroundUrl: String? = null
    /**
     * Built only once from ComponentProvider's own persona_menu component, not the one passed to
     * update, so later updates do not change it.
     */
    var miniMenuItemBackgroundShape: Drawable = DrawableBuilder()
        .rectangle()
        .cornerRadius(32)
        .solidColor(
            ColorProvider.getSafeComponentColor(
                CoreModule.appContext,
                ComponentProvider.personaComponent("persona_menu"),
                "account_center_highlight_color",
                R.color.account_center_menu_item_background
            )
        )
        .build()

    fun update(personaMenuComponent: Component?) {
        backgroundColor = DrawableBuilder()
            .rectangle()
            .solidColor(
                ColorProvider.getSafeComponentColor(
                    CoreModule.appContext,
                    personaMenuComponent, "account_center_background",
                    R.color.account_center_background
                )
            )
            .build()
        // Rounded gradient that fades from the highlight color to fully transparent white.
        loginBackground = DrawableBuilder()
            .rectangle()
            .cornerRadius(32)
            .gradient()
            .linearGradient()
            .startColor(
                ColorProvider.getSafeComponentColor(
                    CoreModule.appContext,
                    personaMenuComponent, "account_center_highlight_color",
                    R.color.account_center_highlight
                )
            )
            .endColor(Color.parseColor("#00ffffff"))
            .build()

        // A null component leaves backgroundUrl at its previous value.
        if (personaMenuComponent != null) {
            backgroundUrl = personaMenuComponent.getStringConfiguration("account_center_image_url")
        }
    }
}
