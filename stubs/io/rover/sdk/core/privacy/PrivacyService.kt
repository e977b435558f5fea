// Stand-in for the push/inbox SDK's privacy service (io.rover.sdk:core): the tracking mode that consent sets.
package io.rover.sdk.core.privacy

class PrivacyService {
    enum class TrackingMode { Default, Anonymized }

    var trackingMode = TrackingMode.Default
}
