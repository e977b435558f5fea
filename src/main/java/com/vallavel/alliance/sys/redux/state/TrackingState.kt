/*
 * Holds the fields describing one tracking event as a ReKotlin state value. Every property is a
 * nullable var with a default, so an instance can be built with named arguments for only the
 * fields an event needs and filled in later; unset fields stay null, except isAdobeTrackingOnly,
 * which starts as false.
 */
package com.vallavel.alliance.sys.redux.state

import com.vallavel.alliance.components.videoplayer.data.MediaPlayerAdState
import com.vallavel.alliance.constants.MediaPlayerState
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import org.rekotlin.StateType

/**
 * As a data class, equals and hashCode compare every property, and copy() is shallow, so a copy
 * shares the same extraParams map, contentItem and component objects as the original. Because the
 * fields are vars, changing an instance a store already holds alters that state in place.
 */
data class TrackingState(
    var source: TrackingEventSource? = null,
    var event: TrackingEventType? = null,
    var eventName: String? = null,
    var name: String? = null,
    var persona: String? = null,
    var id: String? = null,

    var title: String? = null,
    var subtitle: String? = null,
    var component: Component? = null,

    var contentItem: IContent? = null,
    var mediaState: MediaPlayerState? = null,
    var mediaSource: String? = null,
    var streamType: String? = null,
    var analyticsLabel1: String? = null,
    var analyticsLabel2: String? = null,
    var analyticsLabel: String? = null,
    var mediaAdState: MediaPlayerAdState? = null,

    var contentType: TrackingContentType? = null,
    var secondsConsumed: Int? = null,
    var currentTime: Int? = null,

    var marketingCardGroupAnalyticsTitle: String? = null,
    var marketingCardGroupAnalyticsId: String? = null,
    var marketingCardCode: String? = null,
    var marketingCardGroupPosition: Int? = null,
    var marketingCardOrder: Int? = null,
    var marketingCardGroupAnalyticsCardSize: String? = null,

    var cameFrom: String? = null,
    var path: String? = null,

    var campaignTitle: String? = null,

    var screenName: String? = null,

    var partner: String? = null,

    var notificationChannel: String? = null,

    var extraParams: Map<String, String>? = null,
    var containerName: String? = null,
    var analyticsDetail: String? = null,
    var adobeTeamCode: String? = null,
    var isAdobeTrackingOnly: Boolean? = false,

    var messageId: String? = null,
    var messageTime: String? = null,
    var messageDeviceTime: String? = null,
    var messageChannel: String? = null,

    var topic: String? = null,
    var label: String? = null,
    var lastUpdatedEpoch: Long? = null
) : StateType
