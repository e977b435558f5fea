/*
 * Builds accessibility labels by appending a localized trait word, such as image or button, to a
 * description. For button traits it also adds a dimmed marker when the control is disabled.
 */
package com.vallavel.alliance.ui.util

import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.LanguageProvider

object ContentDescriptionHelper {

    enum class ADATrait {
        BUTTON,
        HEADING,
        IMAGE,
        BUTTON_UNTRAITED
    }

    /**
     * Treats the control as enabled, so the label never gets the dimmed marker.
     */
    @JvmStatic
    fun getTraitedLabel(contentDescription: String?, trait: ADATrait = ADATrait.BUTTON) : String {
        return getTraitedLabel(contentDescription, trait, true)
    }

    @JvmStatic
    fun getTraitedLabel(contentDescription: String?, trait: ADATrait = ADATrait.BUTTON, enabled: Boolean) : String {

        // The dimmed marker is only used by the BUTTON and BUTTON_UNTRAITED branches; IMAGE and
        // HEADING ignore enabled.
        val addText = if (enabled) {""} else { "Dimmed. " }

        // For example, "Save" with BUTTON and enabled false gives "Save. " followed by the
        // localized button word, ". Dimmed. ". A null description is rendered as the text null.
        return when (trait) {
            ADATrait.IMAGE -> "$contentDescription. ${ LanguageProvider.getString(R.string.image)}."
            ADATrait.BUTTON -> "$contentDescription. ${ LanguageProvider.getString(R.string.button)}. $addText"
            ADATrait.BUTTON_UNTRAITED -> "$contentDescription. $addText"
            ADATrait.HEADING -> "$contentDescription"
        }
    }


}
