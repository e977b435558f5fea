// Stand-in for the push/inbox SDK's user info and event queue (io.rover.sdk:core): the user's attributes and the
// events tracked, in memory; in anonymized tracking mode events are kept without the user's attributes.
package io.rover.sdk.core.events

import io.rover.sdk.core.events.domain.Event
import io.rover.sdk.core.privacy.PrivacyService
import io.rover.sdk.core.streams.Publisher
import io.rover.sdk.core.streams.Subject

interface UserInfoInterface {
    val currentUserInfo: Map<String, Any>
    fun update(updateBlock: (HashMap<String, Any>) -> Unit)
    fun clear()
}

class UserInfo : UserInfoInterface {
    private val attributes = HashMap<String, Any>()
    override val currentUserInfo: Map<String, Any> get() = HashMap(attributes)
    override fun update(updateBlock: (HashMap<String, Any>) -> Unit) = updateBlock(attributes)
    override fun clear() = attributes.clear()
}

interface EventQueueServiceInterface {
    val trackedEvents: Publisher<Event>
    fun trackEvent(event: Event, namespace: String? = null)
}

class EventQueueService(private val privacy: PrivacyService) : EventQueueServiceInterface {
    /** Every event tracked, in order. */
    val events = mutableListOf<Event>()
    private val subject = Subject<Event?>(null)

    override val trackedEvents: Publisher<Event> = Publisher { down -> subject.publisher.subscribe { it?.let(down) } }

    override fun trackEvent(event: Event, namespace: String?) {
        events.add(event)
        subject.value = event
    }

    val trackingMode get() = privacy.trackingMode
}
