/*
 * A fragment whose only behaviour here is clearing the shared UserInfoManager instance when
 * resetUser is called.
 */
package com.dranotix.tickets.eventlist

import androidx.fragment.app.Fragment
import com.dranotix.tickets.login.UserInfoManager

/** The member's profile page under the events screen; a switch of account forgets the shown member. */
class ProfileFragment : Fragment() {
    fun resetUser() {
        UserInfoManager.getInstance().clear()
    }
}
