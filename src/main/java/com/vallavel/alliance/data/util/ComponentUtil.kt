/*
 * Reads the person type that a component's configuration names.
 */
package com.vallavel.alliance.data.util

import com.vallavel.alliance.constants.Components
import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.models.configuration.Component

object ComponentUtil {

    /** The person type a component configures ("person_type"); players when it names none. */
    @JvmStatic
    fun getPersonTypeFromComponent(component: Component?): PersonType {
        // A null component and a missing person_type both give player.
        val raw = component?.getStringConfigurationOrNull(Components.Person.Configurations.PERSON_TYPE)
            ?: return PersonType.player
        // Otherwise PersonType.safeValueOf maps the raw text to a type.
        return PersonType.safeValueOf(raw)
    }
}
