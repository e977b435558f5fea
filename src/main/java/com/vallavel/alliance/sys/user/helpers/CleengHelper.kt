/*
 * Forwards each value to UserProvider.updateUserData under a dotted user-properties path; plan
 * codes arrive as one string and access tags as a list.
 */
package com.vallavel.alliance.sys.user.helpers

import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

/** Writes the subscription service's plans and access tags to the user document. */
object CleengHelper {
    private val PROPS = UserKey.Base.USER_PROPERTIES.string

    @JvmStatic fun updateSubscriberPlanCodes(codes: String?) = UserProvider.updateUserData("$PROPS.subscriber_plan_codes", codes)
    @JvmStatic fun updateAccessTags(tags: List<String>) = UserProvider.updateUserData("$PROPS.access_tags", tags)
}
