// Stand-in for the marketing SDK's user profile module (com.adobe.marketing.mobile:userprofile): the user
// attributes, kept in memory.
package com.adobe.marketing.mobile

class UserProfileExtension : Extension()

object UserProfile {
    @JvmField val EXTENSION: Class<out Extension> = UserProfileExtension::class.java
    val attributes = mutableMapOf<String, Any>()

    fun extensionVersion() = "3.0.0"
    fun updateUserAttributes(values: Map<String, Any>) { attributes.putAll(values) }
    fun removeUserAttributes(names: List<String>) { names.forEach { attributes.remove(it) } }

    fun getUserAttributes(names: List<String>, callback: AdobeCallback<Map<String, Any>?>) =
        callback.call(attributes.filterKeys { it in names })
}
