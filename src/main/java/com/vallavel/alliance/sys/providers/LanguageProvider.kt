/*
 * Resolves localized strings by resource name or id and tracks the app's language code in a lazily
 * created singleton. The language is read from a stored preference when the instance is built. It
 * changes only when checkForLanguageChange finds that the device locale differs from the stored
 * value. In that case it rewrites the preference, passes the new code to AdminDataProvider, clears
 * release timestamps and sets a reload flag. The static helpers create the instance from
 * CoreModule.appContext on first use, so calling init is needed only to supply a specific context.
 */
package com.vallavel.alliance.sys.providers

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import com.vallavel.alliance.content.type.LanguageCode
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.util.PreferenceUtil
import java.util.Locale
import kotlin.jvm.JvmStatic
import timber.log.Timber

class LanguageProvider private constructor(context: Context) {

    private val mAppContext: Context
    /**
     * Cached language code, set from the preference at construction and replaced only by
     * updateLanguageSettingsImpl.
     */
    private var mLanguage: String

    /***************************************************************************
     * STATIC HELPERS
     **************************************************************************/

    companion object {
        private const val DEFAULT_LANGUAGE = "en"

        /**
         * Each init call replaces this, so a second init discards the cached language and rereads
         * the preference.
         */
        private var instance: LanguageProvider? = null

        @JvmStatic
        fun init(context: Context) {
            instance = LanguageProvider(context.applicationContext)
        }

        @JvmStatic
        fun get(): LanguageProvider {
            if (instance == null) {
                init(CoreModule.appContext)
            }
            return instance!!
        }

        @JvmStatic
        fun get(context: Context?): LanguageProvider {
            if (instance == null) {
                init(context ?: CoreModule.appContext)
            }
            return instance!!
        }

        @JvmStatic
        fun getString(key: String?, shouldUppercase: Boolean = false): String {
            // Keys are lowercased with Locale.ROOT before lookup, so "Welcome_Title" and
            // "welcome_title" resolve to the same resource; a null or empty key gives an empty
            // string.
            return if (key.isNullOrEmpty()) ""
            else getString(get().mAppContext,
                key.lowercase(Locale.ROOT), shouldUppercase)
        }

        @JvmStatic
        fun getString(resId: Int, shouldUppercase: Boolean = false): String {
            // Zero is treated as no resource and yields an empty string without any lookup.
            return if (resId == 0) "" else get().getStringImpl(resId, shouldUppercase)
        }

        @JvmStatic
        fun getString(context: Context?, key: String?, shouldUppercase: Boolean = false): String {
            // A non-null context both creates the singleton if needed and is used for the resource
            // lookup; otherwise CoreModule.appContext is used.
            return if (key.isNullOrEmpty()) ""
            else if (context != null) {
                get(context).getStringImpl(context, key.lowercase(Locale.ROOT), shouldUppercase)
            }
            else get().getStringImpl(CoreModule.appContext,
                key.lowercase(Locale.ROOT), shouldUppercase)
        }

        @JvmStatic
        fun getCurrentLanguage(): String {
            return get().getCurrentLanguageImpl()
        }

        @get:JvmName("currentLanguageValue")
        val currentLanguage: String
            get() = getCurrentLanguage()

        @JvmStatic
        fun getLanguageCode(): LanguageCode {
            return getLanguageCode(getCurrentLanguage())
        }

        @JvmStatic
        fun getLanguageCode(code: String): LanguageCode {
            val languageCode = LanguageCode.safeValueOf(code)
            // Unrecognized codes fall back to English, so callers never receive UNKNOWN__.
            if (languageCode == LanguageCode.UNKNOWN__) {
                return LanguageCode.en
            }
            return languageCode
        }

        @JvmStatic
        fun getMediaLanguageCodeFromPersona(): LanguageCode {
            // Passing through getLanguageCode means an unrecognized stored value becomes "en"
            // before the persona check.
            val currentLanguageCode = getLanguageCode().toString().lowercase(Locale.ROOT)
            val currentPersona = AppPersonaProvider.getCurrentPersona()
            // For example, if the current code is "fr" and the persona's media languages lack
            // "fr", the persona's media default is returned, itself mapped to en if unknown.
            return if (currentPersona.getMediaAvailableLanguages().contains(currentLanguageCode)) {
                getLanguageCode(currentLanguageCode)
            }
            else {
                getLanguageCode(currentPersona.getMediaDefaultLanguage())
            }
        }
    }

    /***************************************************************************
     * INTERNAL OPERATIONS
     **************************************************************************/

    init {
        mAppContext = context.applicationContext
        // The elvis operator still yields "en" if PreferenceUtil returns null despite the default.
        mLanguage = PreferenceUtil.getString(
            "preference_app_language", DEFAULT_LANGUAGE
        ) ?: DEFAULT_LANGUAGE
    }

    private fun getStringImpl(context: Context, key: String, shouldUppercase: Boolean): String {
        // Falls back to the key itself when no string resource has that name
        val response = try {
            val resourceName = key
            @SuppressLint("DiscouragedApi")
            val resId = context.resources.getIdentifier(
                resourceName, "string", context.packageName
            )
            context.getString(resId)
        } catch (e: Resources.NotFoundException) {
            key
        }
        // Uppercasing uses the device default locale, not the app language.
        return if (shouldUppercase) response.uppercase(Locale.getDefault()) else response
    }

    private fun getStringImpl(resId: Int, shouldUppercase: Boolean): String {
        // Unlike the key-based lookup, nothing is caught here, so an invalid nonzero id throws.
        val response = mAppContext.getString(resId)
        return if (shouldUppercase) response.uppercase(Locale.getDefault()) else response
    }

    fun checkForLanguageChange() {
        val localizedLanguage = PreferenceUtil.getString(
            "preference_app_language", DEFAULT_LANGUAGE
        )
        // Compares the stored preference with the device locale, not with mLanguage, so a changed
        // system language triggers the update.
        if (localizedLanguage == null || localizedLanguage != getLocaleLanguage()) {
            updateLanguageSettingsImpl()
            // Must follow the update above so AdminDataProvider receives the new code rather than
            // the old one.
            AdminDataProvider.setLanguage(mLanguage)

            Timber.i("AdminDataProvider LANGUAGE changed, clearing last updated")
            // Also, since this has changed, we should clear the last update timestamps
            PreferenceUtil.put("app_release_published_at", null, true)
            PreferenceUtil.put("app_release_previous_published_at", null, true)

            // Force a refresh of language data
            PreferenceUtil.put("force_reload_language_data", true, true)
        }
    }

    fun getLocaleLanguage(locale: Locale = Locale.getDefault()): String {
        // Uses the default locale's language subtag; a language missing from LanguageCode maps to
        // "en".
        val rawCode =  LanguageCode.safeValueOf(locale.language.lowercase())
        return if (rawCode == LanguageCode.UNKNOWN__) {
            LanguageCode.en.rawValue
        }
        else {
            rawCode.rawValue
        }
    }

    private fun updateLanguageSettingsImpl() {
        mLanguage = getLocaleLanguage()
        // Persisting the new code means the next checkForLanguageChange finds a match and does
        // nothing.
        PreferenceUtil.put("preference_app_language", mLanguage)
    }

    fun getCurrentLanguageImpl(): String {
        // Returns the cached value without rereading the preference or the locale.
        return mLanguage
    }
}
