/*
 * Narrows incoming user attributes to an allowed set and resolves them into a string map through
 * intersectAndResolveToMap, logging each step through LogStash. Its one method returns null for an
 * empty allow map or an empty resolution, so any non-null result holds at least one entry.
 */
package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.sys.extensions.intersectAndResolveToMap
import com.vallavel.alliance.sys.logging.LogStash

interface UserMappable {

    /**
     * A null allowedPropertiesMap skips the empty check and leaves webparams null, so the method
     * returns null through the success branch and logs it as returned data. When contextTag is
     * missing, every call uses "User_Attributes" instead.
     */
    fun evaluate(
        parameters: Map<String, Any?>?,
        allowedPropertiesMap: Map<String, String>?,
        contextTag: String? = "User_Attributes",
        analyticsLogging: AnalyticsLogging? = null,
    ): Map<String, String>? {

        LogStash.v(
            "UserMappable: evaluate", functionName = "evaluate", className = "UserMappable", contextTag = contextTag ?: "User_Attributes",
            actionName = "Evaluating and transforming allowed user params", analytics = analyticsLogging
        )

        // Only an empty, non-null allow map returns early here.
        if (allowedPropertiesMap != null) {
            if (allowedPropertiesMap.isEmpty()) {
                LogStash.v(
                    "UserMappable: evaluate: the allowed parameters do not exist", functionName = "evaluate", className = "UserMappable", contextTag = contextTag ?: "User_Attributes",
                    actionName = "Evaluating and transforming allowed user params", analytics = analyticsLogging
                )
                return null
            }
        }

        val webparams = allowedPropertiesMap?.let { leftParams: Map<String, String> ->
            leftParams.intersectAndResolveToMap(
                parameters,
                contextTag = contextTag ?: "User_Attributes",
                analyticsLogging = analyticsLogging
            )
        }

        // An empty resolution returns null rather than an empty map.
        if (webparams?.isEmpty() == true) {
            LogStash.v(
                "UserMappable: evaluate: no parameters resolved", functionName = "evaluate", className = "UserMappable", contextTag = contextTag ?: "User_Attributes",
                actionName = "Evaluating and transforming allowed user params", analytics = analyticsLogging
            )
            return null
        } else {
            LogStash.v(
                "UserMappable: evaluate: returning with data: $webparams", functionName = "evaluate", className = "UserMappable", contextTag = contextTag ?: "User_Attributes",
                actionName = "Evaluating and transforming allowed user params", analytics = analyticsLogging,
                params = webparams ?: emptyMap<String, String>()
            )
            // The value here is either a non-empty map or null, the latter when the allow map was
            // null.
            return webparams
        }
    }

}
