/*
 * Turns color strings, component color configurations and Android theme attributes or color
 * resources into color ints, and caches the results in mPersonaColorIndex. loadColors fills the
 * cache from the app release's components first and then from the persona's, so a persona entry
 * with the same "lookupKey.systemName" key overwrites the global one. A string lookup first tries
 * a literal that ColorParser accepts, then the cache, then component configurations on the current
 * persona and app release, and the "style_config" component as a fallback. After that it tries a
 * theme attribute or color resource of the same name. Native resolution prefers the theme
 * attribute, then the color resource, and ends at white or a gray default.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context
import android.content.res.Resources
import android.graphics.Color

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.util.ColorParser

object ColorProvider {

    /**
     * Gray fallback, used when theme resolution fails or a theme attribute exists without a
     * matching color resource.
     */
    private var mDefaultColor: Int = Color.parseColor("#4d4d4d") // 30% Gray
    /**
     * Color cache keyed by "lookupKey.systemName" or by the text that was asked for. Nothing in
     * this object removes entries, so later loads only add or overwrite.
     */
    private var mPersonaColorIndex = HashMap<String, Int>()

    fun loadColors(persona: Persona) {
        // An empty persona leaves the cache as it was.
        if (persona.isEmpty()) return

        // Cache the persona colors for faster retrieval
        loadColorsForComponents(persona.appStoreRelease.components) // Global Colors
        loadColorsForComponents(persona.components) // Persona Colors
    }

    private fun loadColorsForComponents(components: Collection<Component>) {
        for (c in components) {
            for (ccf in c.colorConfigurations) {
                // A blank value means the color is resolved at load time from the theme attribute
                // or color resource named by systemName, using the app context.
                if (ccf.value.isNullOrBlank()) {
                    // NATIVE COLORS
                    mPersonaColorIndex["${c.lookupKey}.${ccf.systemName}"] =
                        getNativeColorImpl(CoreModule.appContext, ccf.systemName)
                } else {
                    mPersonaColorIndex["${c.lookupKey}.${ccf.systemName}"] = ccf.colorValue
                }
            }
        }
    }

    fun getColor(color: String): Int {
        return getColor(CoreModule.appContext, color)
    }

    @JvmStatic
    fun getColor(context: Context?, color: String?): Int {
        // A literal that ColorParser accepts is returned directly and is never cached. A null
        // string gives black.
        return if (color != null && ColorParser.canHandleColorString(color)) {
            ColorParser.parseColorString(color)
        } else if (color != null) {
            // here assume that the string is a key.
            if (context != null)
                // A null context falls back to CoreModule.appContext.
                getColorImpl(context, color)
            else
                getColorImpl(CoreModule.appContext, color)

        } else {
            Color.BLACK
        }
    }

    @JvmStatic
    fun getColor(colors: List<String>): Int {
        return getColor(CoreModule.appContext, colors)
    }

    @JvmStatic
    fun getColor(context: Context?, colors: List<String>): Int {
        return if (context != null)
            getColorImpl(context, colors)
        else
            getColorImpl(CoreModule.appContext, colors)
    }

    @JvmStatic
    fun getColorForComponent(context: Context?, component: Component?, color: String): Int {
        return getColorForComponentImpl(context, component, color)
    }

    @JvmStatic
    fun getNativeColor(context: Context, color: String): Int {
        return getNativeColorImpl(context, color)
    }

    @JvmStatic
    fun getColorString(color: Int): String {
        // Drops the alpha byte, so 0x80FF0000 gives "#FF0000".
        return String.format("#%06X", 0xFFFFFF and color)
    }

    @JvmStatic
    fun getColor(c: Context, attrId: Int, colorId: Int): Int {
        return getColorImpl(c, attrId, colorId)
    }

    @JvmStatic
    fun getDarkenedColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Scales the HSV value channel by 0.8, so a value of 1.0 becomes 0.8. HSVToColor here
        // returns an opaque color, so any transparency is lost.
        hsv[2] *= 0.8f // 20% less brightness
        return Color.HSVToColor(hsv)
    }

    /**
     * Helper method to get a color Configuration from a specific component with a safe fallback
     * default
     * @param context: Context for accessing the color by Id
     * @param component: Any Component or default color will be used
     * @param lookupKey: Specific color key we need to retrieve
     * @param defaultResId: Color Resource used in error fallback if none are found
     */
    @JvmStatic
    fun getSafeComponentColor(
        context: Context,
        component: Component?,
        lookupKey: String,
        @ColorRes defaultResId: Int,
    ): Int {
        // A matching configuration is returned as is. Otherwise defaultResId is used, and if that
        // resource is missing the gray default is used.
        component?.getColorConfiguration(lookupKey)?.let {
            // Return Color
            return it.toInt()
        }

        // No Colour options, use default.
        return try {
            ContextCompat.getColor(context, defaultResId)
        } catch (nf: Resources.NotFoundException) {
            mDefaultColor
        }
    }

    private fun getColorImpl(context: Context?, color: String): Int {
        // The whole string is checked as a cache key first. On a miss it is split on commas into
        // candidates, so "header.bg,primary" tries "header.bg" and then "primary".
        return if (mPersonaColorIndex.containsKey(color))
            mPersonaColorIndex[color]!!
        else
            getColorImpl(context, color.split(","))

    }

    private fun getColorImpl(context: Context?, colors: List<String>): Int {
        // Candidates are tried in order. The first one that resolves through a component is cached
        // under its own text and returned.
        colors.forEach { color ->
            if (mPersonaColorIndex.containsKey(color))
                return mPersonaColorIndex[color]!!

            if (color.contains(",")) {
                color.split(",")
                // TODO: Check all the things
            }
            (
                // Check the full string as component lookup key
                if (color.contains(".")) {
                    // For "a.b" this looks up color "b" in component "a", then "b" in
                    // "style_config". For "x.y.z" only the first and last parts, "x" and "z", are
                    // used.
                    getColorForComponentByKey(
                        context,
                        color.split(".").first(),
                        color.split(".").last()
                    )
                        ?: run {
                            getColorForComponentByKey(
                                context,
                                "style_config",
                                color.split(".").last()
                            )
                        }
                } else {
                    getColorForComponentByKey(context, "style_config", color)
                })?.also {
                mPersonaColorIndex[color] = it
                return it
            }
        }

        // When no candidate matches a component, only the last candidate is resolved natively,
        // with everything up to its last dot removed. The native result always exists, even if it
        // is the white fallback, and it is cached.
        val color = colors.last()
        return getNativeColorImpl(
            context ?: CoreModule.appContext,
            if (color.contains(".")) color.split(".").last() else color
        ).also {
            mPersonaColorIndex[color] = it
        }
    }

    /**
     * The current persona is checked before the app release, so persona colors override release
     * colors for the same component key.
     */
    private fun getColorForComponentByKey(
        context: Context?,
        key: String,
        color: String,
    ): Int? {
        // Check the persona for the key
        AppPersonaProvider.currentPersona.component(key)?.getColorConfiguration(color)?.also {
            return it
        }

        // Check the app release for the key
        AppPersonaProvider.appStoreRelease.component(key)?.getColorConfiguration(color)?.also {
            return it
        }

        return null
    }

    private fun getColorForComponentImpl(
        context: Context?,
        component: Component?,
        color: String,
    ): Int {
        // Uses the component's configuration when it has one, otherwise the theme attribute or
        // color resource named by the color string.
        return component?.getColorConfiguration(color) ?: getNativeColorImpl(
            context ?: CoreModule.appContext, color
        )
    }

    private fun getNativeColorImpl(context: Context, color: String): Int {
        // getIdentifier returns 0 for a name that does not exist, and getColorImpl branches on
        // that 0.
        return getColorImpl(
            context,
            context.resources.getIdentifier(color, "attr", context.packageName),
            context.resources.getIdentifier(color, "color", context.packageName)
        )
    }

    private fun getColorImpl(c: Context, attrId: Int, colorId: Int): Int {
        // With no theme attribute, the color resource is used, or white when neither exists.
        if (attrId == 0) {
            // attrId of attribute is 0. Therefore, it doesn't exist
            return if (colorId == 0) {
                Color.WHITE
            } else {
                ContextCompat.getColor(c, colorId)
            }
        }

        val typedValue = intArrayOf(
            attrId
        )

        // Resolve Color
        return try {
            // A one-entry attribute array, so the resolved value sits at index 0.
            val a = c.theme.obtainStyledAttributes(typedValue)
            // Theme attribute first, with the color resource as its default. A colorId of 0 uses
            // the gray default instead.
            a.getColor(0, if (colorId == 0) mDefaultColor else ContextCompat.getColor(c, colorId)).also {
                // The TypedArray is recycled after reading, as the platform requires.
                a.recycle()
            }

        } catch (e: Exception) {
            // If theme resolution throws, the color resource is tried directly. When that also
            // fails, for example when colorId is 0, the gray default is returned.
            try {
                ContextCompat.getColor(c, colorId)

            } catch (e: Exception) {
                mDefaultColor // 30% Gray
            }
        }
    }
}
