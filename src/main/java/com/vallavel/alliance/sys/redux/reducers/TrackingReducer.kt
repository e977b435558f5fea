/*
 * Turns each analytics action into a fresh TrackingState describing one event, to be read by
 * whatever observes the store. Actions that are neither a TrackingAction nor UserLoggedIn leave
 * the state untouched. For accepted actions the previous state is dropped and a new one is built
 * from initialTrackingState, so fields a branch does not set keep TrackingState's defaults, not
 * values from an earlier event. A first when copies the action's fields and picks the event type,
 * and a second when then sets the event for marketing card views and clicks.
 */
package com.vallavel.alliance.sys.redux.reducers

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.redux.actions.AdobeDirectTrackingAction
import com.vallavel.alliance.sys.redux.actions.AdobeDirectTrackingState
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.EventTrackingAction
import com.vallavel.alliance.sys.redux.actions.FanCatchTrackingAction
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MarketingCardAction
import com.vallavel.alliance.sys.redux.actions.MarketingCardClickAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MarketingCardViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MediaConsumedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.MediaStateUpdateAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.NotificationOpenedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.NotificationSwitchAction
import com.vallavel.alliance.sys.redux.actions.PartnerClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.PartnerNotificationOpenAction
import com.vallavel.alliance.sys.redux.actions.PartnerScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.PersonaSwitchAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.ShareAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.TrackingAction
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.actions.UserLoggedInAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.WalletOpenedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingEventSource
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.TrackingState
import org.rekotlin.Action

/**
 * Returns the incoming state, possibly null, for unrelated actions. Otherwise it always returns a
 * non-null state, even for a TrackingAction that matches no branch below, which then comes out as
 * a bare initial state.
 */
fun trackingReducer(action: Action, state: TrackingState?): TrackingState? {
    // UserLoggedIn is accepted on its own here, so a login dispatched through it is tracked even
    // though it is tested apart from TrackingAction.
    val correctAction = action is TrackingAction || action is UserLoggedIn
    if (!correctAction) {
        return state
    }

    // A new object per action rather than a copy, so nothing from the previous event leaks into
    // this one.
    val newState = initialTrackingState()


    // Kotlin's when takes only the first branch whose type matches, so if an action fits several
    // of these types, branch order decides which fields it gets.
    when (action) {
        is ContentViewedAnalyticsAction -> {
            // Persona is read from AppPersonaProvider when the action is reduced, not carried by
            // the action. Share, Adobe direct, notification switch, wallet and notification-open
            // events leave it unset.
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.event = TrackingEventType.view
            newState.screenName = action.screenName
            newState.id = action.id
            newState.title = action.title
            newState.contentType = action.contentType
            newState.component = action.component
            newState.contentItem = action.contentItem
            // mediaSource comes from the content item and is null when contentItem is null.
            newState.mediaSource = action.contentItem?.mediaSource
            newState.streamType = action.streamType
            newState.analyticsLabel1 = action.analyticsLabel1
            newState.analyticsLabel2 = action.analyticsLabel2
            newState.analyticsDetail = action.analyticsDetail
            newState.containerName = action.containerName
        }

        is ScreenViewedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.event = TrackingEventType.view
            newState.screenName = action.screenName
            newState.id = action.id
            newState.title = action.title
            // The component's analyticsLabels take priority; action.analyticsLabel1 is used only
            // when component is null or its analyticsLabels is null. For example, a component with
            // labels "a" and an action label "b" gives "a", and no component gives "b".
            newState.analyticsLabel1 = action.component?.analyticsLabels ?: action.analyticsLabel1
            newState.component = action.component
            newState.isAdobeTrackingOnly = action.isAdobeTrackingOnly
            newState.analyticsDetail = action.analyticsDetail
            newState.containerName = action.containerName
        }

        is MediaStateUpdateAnalyticsAction -> {
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.event = TrackingEventType.media_state_update
            newState.contentItem = action.media
            newState.contentType = action.contentType
            // streamType and mediaSource both come from action.media, so both are null when media
            // is null, while contentType still comes from the action.
            newState.streamType = action.media?.streamType
            newState.name = action.trackingName
            newState.mediaState = action.eventType
            newState.mediaAdState = action.adData
            newState.mediaSource = action.media?.mediaSource
        }

        is MediaConsumedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.event = TrackingEventType.media_consumed
            newState.name = action.name
            newState.id = action.id
            newState.title = action.title
            newState.contentType = action.contentType
            newState.secondsConsumed = action.secondsConsumed
            newState.contentItem = action.media
            newState.currentTime = action.currentTime
            newState.lastUpdatedEpoch = action.lastUpdatedEpoch
            newState.mediaSource = action.media?.mediaSource
            newState.streamType = action.streamType
            newState.analyticsLabel1 = action.analyticsLabel1
            newState.analyticsLabel2 = action.analyticsLabel2
        }

        is ItemClickedAnalyticsAction -> {
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.event = TrackingEventType.click
            newState.name = action.name
            newState.analyticsLabel1 = action.analyticsLabel1
        }

        is PersonaSwitchAnalyticsAction -> {
            newState.event = TrackingEventType.persona_switch
            // Unlike the other branches, the persona comes from the action and not from
            // AppPersonaProvider.
            newState.persona = action.persona
        }

        is ShareAnalyticsAction -> {
            newState.event = TrackingEventType.share
            newState.name = action.name
            newState.title = action.title
            newState.id = action.id
            newState.contentType = action.contentType
            newState.analyticsDetail = action.analyticsDetail
            newState.containerName = action.containerName
        }

        is MarketingCardAction -> {
            // This branch sets no event. The second when supplies marketing_card_view or
            // marketing_card_click, and otherwise event keeps the initial state's value.
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.id = action.id
            newState.title = action.title
            // The action's screenName goes into name, not screenName as in the view branches.
            newState.name = action.screenName
            newState.marketingCardGroupAnalyticsTitle = action.marketingCardGroupAnalyticsTitle
            newState.marketingCardGroupAnalyticsId = action.marketingCardGroupAnalyticsId
            newState.marketingCardCode = action.marketingCardCode
            newState.marketingCardGroupPosition = action.marketingCardGroupPosition
            newState.marketingCardOrder = action.marketingCardOrder
            newState.marketingCardGroupAnalyticsCardSize = action.marketingCardGroupAnalyticsCardSize
        }

        is UserLoggedIn -> {
            // Produces the same fields as the UserLoggedInAnalyticsAction branch below, so either
            // action yields an identical login event.
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.event = TrackingEventType.login
            newState.cameFrom = action.cameFrom
            newState.name = action.name
        }

        is UserLoggedInAnalyticsAction -> {
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.event = TrackingEventType.login
            newState.cameFrom = action.cameFrom
            newState.name = action.name
        }

        is AdobeDirectTrackingAction -> {
            // The action and state variants differ only in the event type; both pass params and
            // path through as they are.
            newState.event = TrackingEventType.adobe_action
            newState.extraParams = action.params
            newState.path = action.path
        }

        is AdobeDirectTrackingState -> {
            newState.event = TrackingEventType.adobe_view
            newState.extraParams = action.params
            newState.path = action.path
        }

        is NotificationSwitchAction -> {
            newState.id = action.id
            newState.title = action.title
            // Only an explicit true opts in; false or null both give notification_topic_opt_out.
            newState.event =
                if (action.optIn == true) TrackingEventType.notification_topic_opt_in else TrackingEventType.notification_topic_opt_out
        }

        is WalletOpenedAnalyticsAction -> {
            newState.name = action.name
            newState.title = action.title
            newState.event = TrackingEventType.view_virtual_wallet
        }

        is NotificationOpenedAnalyticsAction -> {
            newState.event = TrackingEventType.notification_open
            newState.title = action.title
            newState.notificationChannel = action.channel
        }

        is PartnerNotificationOpenAction -> {
            newState.event = TrackingEventType.partner_notification_open
            newState.name = action.name
            newState.analyticsLabel1 = action.analyticsLabel1
            newState.partner = action.partner
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
        }

        is PartnerScreenViewedAnalyticsAction -> {
            newState.event = TrackingEventType.partner_view
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.partner = action.partner
            newState.campaignTitle = action.campaignTitle
            newState.screenName = action.screenName
            newState.analyticsLabel1 = action.analyticsLabel1
            newState.analyticsDetail = action.analyticsDetail
            newState.containerName = action.containerName
            newState.component = action.component
        }

        is PartnerClickedAnalyticsAction -> {
            newState.event = TrackingEventType.partner_click
            // Partner clicks carry the same fields as partner views plus name, with the event type
            // telling them apart.
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.partner = action.partner
            newState.campaignTitle = action.campaignTitle
            newState.screenName = action.screenName
            newState.analyticsLabel1 = action.analyticsLabel1
            newState.name = action.name
            newState.analyticsDetail = action.analyticsDetail
            newState.containerName = action.containerName
            newState.component = action.component
        }

        is EventTrackingAction -> {
            newState.event = TrackingEventType.event_tracking
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.eventName = action.eventName
            newState.partner = action.partner
            newState.extraParams = action.params
        }

        is FanCatchTrackingAction -> {
            newState.event = TrackingEventType.fancatch
            newState.persona = AppPersonaProvider.currentPersona.lookupKey
            newState.eventName = action.eventName
            newState.extraParams = action.params
        }
    }

    // Runs after the first when, so for these two actions the event set here replaces any event a
    // first-when branch set, while the other fields that branch copied are kept.
    when (action) {
        is MarketingCardViewedAnalyticsAction -> {
            newState.event = TrackingEventType.marketing_card_view
        }

        is MarketingCardClickAnalyticsAction -> {
            newState.event = TrackingEventType.marketing_card_click
        }
    }

    return newState
}

/**
 * Every state this reducer emits starts here, with TrackingEventSource.FanReach as its source.
 */
fun initialTrackingState(): TrackingState {
    return TrackingState(TrackingEventSource.FanReach)
}
