/*
 * Mutable holder for the account center's sign-in flag and two optional components. update
 * replaces all three at once, so passing null clears that component.
 */
package com.vallavel.alliance.components.accountcenter

import com.vallavel.alliance.data.models.configuration.Component

/** What the account center header shows: whether sign-in is on and the components it reads. */
class AccountCenterState {
    var authEnabled = false
    var accountCenterComponent: Component? = null
    var personaMenuComponent: Component? = null

    fun update(authEnabled: Boolean, accountCenterComponent: Component?, personaMenuComponent: Component?) {
        this.authEnabled = authEnabled
        this.accountCenterComponent = accountCenterComponent
        this.personaMenuComponent = personaMenuComponent
    }
}
