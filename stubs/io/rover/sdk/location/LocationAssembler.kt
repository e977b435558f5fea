// Stand-in for the push/inbox SDK's location module (io.rover.sdk:location): no location is read on this machine.
package io.rover.sdk.location

import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.container.Container

class LocationAssembler(
    val locationPermissionManagementDetailEnabled: Boolean = false,
    val backgroundLocationPermissionManagementDetailEnabled: Boolean = false,
    val triggerGeofencesOnBackgroundLocationUpdate: Boolean = false
) : Assembler {
    override fun assemble(container: Container) {}
}
