// Stand-in for the push/inbox SDK's permission notifier (io.rover.sdk:core): records the permissions granted.
package io.rover.sdk.core.permissions

open class PermissionsNotifierInterface {
    val granted = mutableListOf<String>()
    fun permissionGranted(permission: String) { granted.add(permission) }
}
