// Stand-in for the push/inbox SDK's analytics event (io.rover.sdk:core): a name and its attributes.
package io.rover.sdk.core.events.domain

data class Event(val name: String, val attributes: Map<String, Any>)
