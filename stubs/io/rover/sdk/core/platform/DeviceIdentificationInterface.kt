// Stand-in for the push/inbox SDK's device identification (io.rover.sdk:core): an id made for this install.
package io.rover.sdk.core.platform

interface DeviceIdentificationInterface {
    val installationIdentifier: String
}
