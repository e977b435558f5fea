/*
 * Resolves the language tag sent to the sign-in page.
 */
package com.dranotix.authenticationsdk.internal.terms

import android.content.Context

/** The sign-in page's language: the configured locale, else the device's. */
internal object LocaleHelper {
    /**
     * Only an empty string falls back: a blank value such as " " is returned unchanged. Otherwise
     * the first device locale's tag is used, for example en-US.
     */
    fun getLocaleForWeb(context: Context, configured: String): String =
        configured.ifEmpty { context.resources.configuration.locales[0].toLanguageTag() }
}
