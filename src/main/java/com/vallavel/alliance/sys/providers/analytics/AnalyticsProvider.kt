/*
 * Turns tracking and purchase states into flat analytics parameter maps, delivered as an Android
 * Bundle or as a map of strings. Each public entry point first builds a MutableMap<String, Any?>
 * with mapStandardEvents or mapPurchasingEvents. Those builders return an empty map when
 * buildEventName gives null. The map then goes to buildTrackingMap or buildTrackingMapAsStrings,
 * which convert each value by its runtime type. Most string values are cut to maxStringSize
 * characters. Tracking maps also read a team code from CoreModule.env and AppPersonaProvider, so
 * both must be usable before any tracking map is built.
 */
package com.vallavel.alliance.sys.providers.analytics

import android.os.Bundle
import androidx.core.os.bundleOf
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.redux.state.PurchaseEventType
import com.vallavel.alliance.sys.redux.state.PurchaseState
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.TrackingState
import timber.log.Timber

/**
 * analytics provider that maps tracking and purchase states to analytics event maps
 */
class AnalyticsProvider(private var maxStringSize: Int = 100) {

    /**
     * Returns an empty Bundle when buildEventName rejects the state. The event name itself is
     * never put into the result, so callers must get it separately from buildEventName.
     */
    fun trackingEventMap(state: TrackingState): Bundle {
        val eventMap = mapStandardEvents(state)
        return buildTrackingMap(eventMap)
    }

    /**
     * Same parameters as trackingEventMap, but buildTrackingMapAsStrings drops any value that is
     * not null, a String, a number or a Boolean. That includes extra params holding arrays or
     * maps.
     */
    fun trackingEventMapAsStrings(state: TrackingState): Map<String, String> {
        val eventMap = mapStandardEvents(state)
        return buildTrackingMapAsStrings(eventMap)
    }

    /**
     * Purchase items come back as a Bundle array under the items key, with one Bundle per item.
     */
    fun purchaseEventMap(state: PurchaseState): Bundle {
        val eventMap = mapPurchasingEvents(state)
        return buildTrackingMap(eventMap)
    }

    /**
     * The items array does not survive here, because buildTrackingMapAsStrings logs and skips
     * arrays.
     */
    fun purchaseEventMapAsStrings(state: PurchaseState): Map<String, String> {
        val eventMap = mapPurchasingEvents(state)
        return buildTrackingMapAsStrings(eventMap)
    }

    /**
     * Keys are written in a fixed order, and some keys are written twice, so a later write
     * replaces an earlier one. marketingCardCode replaces analyticsLabel1, and campaignTitle
     * replaces the marketing card group title. Extra params can overwrite every key set before
     * them, while the message fields and topic/label written after them win over extra params with
     * the same key.
     */
    private fun mapStandardEvents(state: TrackingState): MutableMap<String, Any?> {
        val tracking = mutableMapOf<String, Any?>()

        // bail if no event name can be built for this state
        val eventName = buildEventName(state) ?: return tracking

        // Truncation keeps the first maxStringSize characters, so with the default of 100 a
        // 150-character id is stored as its first 100 characters.
        state.id?.let {
            tracking[AnalyticsAttributeName.id.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.name?.let {
            tracking[AnalyticsAttributeName.name_.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.persona?.let {
            tracking[AnalyticsAttributeName.persona.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.title?.let {
            tracking[AnalyticsAttributeName.title.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.subtitle?.let {
            tracking[AnalyticsAttributeName.subtitle.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        // Seconds consumed is stored in its own type, without truncation, so buildTrackingMap
        // picks the matching typed put for it.
        state.secondsConsumed?.let {
            tracking[AnalyticsAttributeName.secondsConsumed.string] = it
        }
        state.mediaSource?.let {
            tracking[AnalyticsAttributeName.mediaSource.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.streamType?.let {
            tracking[AnalyticsAttributeName.streamType.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.partner?.let {
            tracking[AnalyticsAttributeName.partner.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        // try to resolve the team code first from env adobe parameters and then from the current app persona
        with(CoreModule.env.adobeParameters.teamCode) {
            // A null or blank env team code falls back to the current persona's team code, and a
            // null persona code becomes an empty string. As a result, every non-empty tracking map
            // carries the adobe team code key.
            if (this.isNullOrBlank())
                tracking[AnalyticsAttributeName.adobeTeamCode.string] = AppPersonaProvider.getCurrentPersona().teamCode.orEmpty().asMaxTrackingStringSize(maxStringSize)
            else
                tracking[AnalyticsAttributeName.adobeTeamCode.string] = this.asMaxTrackingStringSize(maxStringSize)
        }
        // This value is replaced further down whenever marketingCardCode is set.
        state.analyticsLabel1?.let {
            tracking[AnalyticsAttributeName.analyticsLabel1.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.analyticsLabel2?.let {
            tracking[AnalyticsAttributeName.analyticsLabel2.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        // put in the marketing card group title as the campaign title
        state.marketingCardGroupAnalyticsTitle?.let {
            tracking[AnalyticsAttributeName.campaignTitle.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.marketingCardGroupAnalyticsId?.let {
            tracking[AnalyticsAttributeName.campaignId.string] = it.asMaxTrackingStringSize(maxStringSize)
        }

        // and put in the marketing card code as analytics label 1
        state.marketingCardCode?.let {
            // Written after analyticsLabel2 and analyticsLabel1, so when both this code and
            // analyticsLabel1 are present, the card code wins.
            tracking[AnalyticsAttributeName.analyticsLabel1.string] = it.asMaxTrackingStringSize(maxStringSize)
        }

        // put in the analytics detail value
        state.analyticsDetail?.let {
            tracking[AnalyticsAttributeName.analyticsDetail.string] = it.asMaxTrackingStringSize(maxStringSize)
        }

        // put in the analytics label value
        state.analyticsLabel?.let {
            tracking[AnalyticsAttributeName.analyticsLabel.string] = it.asMaxTrackingStringSize(maxStringSize)
        }

        // and add the marketing card position to our event, increase it by 1
        state.marketingCardGroupPosition?.let {
            // Turns the zero-based group position into a one-based value, so position 0 is
            // reported as 1.
            tracking[AnalyticsAttributeName.positionOnScreen.string] = it + 1
        }

        // and add the marketing card order to our event, increase it by 1
        state.marketingCardOrder?.let {
            // Same zero-based to one-based shift as the position: an order of 2 is reported as 3.
            tracking[AnalyticsAttributeName.orderInPosition.string] = it + 1
        }

        // and add the analytics card size to our event
        state.marketingCardGroupAnalyticsCardSize?.let {
            tracking[AnalyticsAttributeName.cardSize.string] = it.asMaxTrackingStringSize(maxStringSize)
        }

        // and add in the came_from value to our event
        state.cameFrom?.let {
            tracking[AnalyticsAttributeName.cameFrom.string] = it.asMaxTrackingStringSize(maxStringSize)
        }

        // and add in the content_type if provided
        // also copy the title into item_id
        state.contentType?.let {
            // contentType is stored through toString() without truncation. item_id copies whatever
            // title was stored earlier, already truncated. With no title it holds null, which
            // buildTrackingMap stores as a null string and buildTrackingMapAsStrings turns into
            // the text "null".
            tracking["content_type"] = it.toString()
            tracking["item_id"] = tracking[AnalyticsAttributeName.title.string]
        }

        // the campaign title overrides the marketing card group title
        state.campaignTitle?.let {
            // Runs after the marketing card group title has been written, so an explicit
            // campaignTitle replaces it under the same key.
            tracking[AnalyticsAttributeName.campaignTitle.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        // The same screen name is reused below as screen_class, but only for screen_view events.
        state.screenName?.let {
            tracking["screen_name"] = it.asMaxTrackingStringSize(maxStringSize)
        }

        // put in the container name
        state.containerName?.let {
            // The lambda ends with an assignment, so it yields Unit rather than null, and the run
            // fallback fires only when containerName itself is null. A missing container name is
            // therefore stored as "App".
            tracking[AnalyticsAttributeName.containerName.string] = it.asMaxTrackingStringSize(maxStringSize)
        } ?: run {
            // add default
            tracking[AnalyticsAttributeName.containerName.string] = "App"
        }

        // buildEventName returns "screen_view" only for view events without a content type, so
        // content selections never get screen_class.
        if (eventName == "screen_view") {
            state.screenName?.let {
                tracking["screen_class"] = it.asMaxTrackingStringSize(maxStringSize)
            }
        }

        // populate native share event methods
        if (eventName == "share") {
            // A share event always gets method "app", unless extraParams sets method afterwards.
            tracking["method"] = "app"
        }

        // copy any extra params as they are
        state.extraParams?.forEach { (key, value) ->
            tracking[key] = value
        }
        // These message fields are written after extraParams, so an extra param with the same key
        // is overwritten.
        state.messageId?.let {
            tracking[AnalyticsAttributeName.messageId.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.messageTime?.let {
            tracking[AnalyticsAttributeName.messageTime.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.messageDeviceTime?.let {
            tracking[AnalyticsAttributeName.messageDeviceTime.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.messageChannel?.let {
            tracking[AnalyticsAttributeName.messageChannel.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.topic?.let {
            tracking[AnalyticsAttributeName.topic.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.label?.let {
            tracking[AnalyticsAttributeName.label.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        return tracking
    }

    /**
     * The event name is computed only as a gate and then discarded. For purchases, buildEventName
     * returns null only when the event is null, so only an event-less state yields an empty map.
     */
    @Suppress("ComplexMethod")
    private fun mapPurchasingEvents(state: PurchaseState): MutableMap<String, Any?> {
        val purchase = mutableMapOf<String, Any?>()

        // bail if no event name can be built for this state
        buildEventName(state) ?: return purchase

        state.persona?.let {
            purchase[AnalyticsAttributeName.persona.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.cameFrom?.let {
            purchase[AnalyticsAttributeName.cameFrom.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.affiliation?.let {
            purchase[AnalyticsAttributeName.affiliation.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.eventId?.let {
            purchase[AnalyticsAttributeName.eventId.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.eventName?.let {
            purchase[AnalyticsAttributeName.eventName.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        // The date is stored in whatever type it has. buildTrackingMap keeps it only if it is
        // null, a String, a number, a Boolean, an array or a mutable map, and otherwise logs and
        // drops it.
        state.date?.let {
            purchase[AnalyticsAttributeName.date.string] = it
        }
        state.attractionId?.let {
            purchase[AnalyticsAttributeName.attractionId.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.attractionName?.let {
            purchase[AnalyticsAttributeName.attractionName.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.venueId?.let {
            purchase[AnalyticsAttributeName.venueId.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.venueName?.let {
            purchase[AnalyticsAttributeName.venueName.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.orderId?.let {
            purchase[AnalyticsAttributeName.orderId.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        // Stored untruncated under is_resale. Non-string values like this keep their type in the
        // Bundle.
        state.resale?.let {
            purchase[AnalyticsAttributeName.isResale.string] = it
        }
        state.basePriceTotal?.let {
            purchase[AnalyticsAttributeName.basePriceTotal.string] = it
        }
        state.grandTotal?.let {
            purchase[AnalyticsAttributeName.grandTotal.string] = it
        }
        state.currencyCode?.let {
            purchase[AnalyticsAttributeName.currencyCode.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.dismissReason?.let {
            purchase[AnalyticsAttributeName.dismissReason.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.transactionId?.let {
            purchase[AnalyticsAttributeName.transactionId.string] = it.asMaxTrackingStringSize(maxStringSize)
        }

        // The purchase value goes under the key "value" (purchaseValue), not "purchase_value".
        state.value?.let {
            purchase[AnalyticsAttributeName.purchaseValue.string] = it
        }
        state.currency?.let {
            purchase[AnalyticsAttributeName.currency.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.itemListId?.let {
            purchase[AnalyticsAttributeName.itemListId.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.itemListName?.let {
            purchase[AnalyticsAttributeName.itemListName.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.itemId?.let {
            purchase[AnalyticsAttributeName.itemId.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.itemName?.let {
             purchase[AnalyticsAttributeName.itemName.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        state.itemCategory?.let {
            purchase[AnalyticsAttributeName.itemCategory.string] = it.asMaxTrackingStringSize(maxStringSize)
        }
        // Price, quantity and the amounts that follow are numeric-like values stored as they are,
        // with no truncation.
        state.price?.let { purchase[AnalyticsAttributeName.price.string] = it }
        state.quantity?.let { purchase[AnalyticsAttributeName.quantity.string] = it }
        state.discount?.let { purchase[AnalyticsAttributeName.discount.string] = it }
        state.tips?.let { purchase[AnalyticsAttributeName.tips.string] = it }
        state.tax?.let { purchase[AnalyticsAttributeName.tax.string] = it }

        state.eventInfo?.let {
            purchase[AnalyticsAttributeName.eventInfo.string] = it
        }
        // Unlike the string fields above, these values are stored without asMaxTrackingStringSize,
        // so long strings here keep their full length.
        state.eventImageUrl?.let { purchase[AnalyticsAttributeName.eventImageUrl.string] = it }
        state.artistId?.let { purchase[AnalyticsAttributeName.artistId.string] = it }
        state.artistName?.let { purchase[AnalyticsAttributeName.artistName.string] = it }
        state.transferId?.let { purchase[AnalyticsAttributeName.transferId.string] = it }
        state.transferOrderId?.let { purchase[AnalyticsAttributeName.transferOrderId.string] = it }
        state.postingId?.let { purchase[AnalyticsAttributeName.postingId.string] = it }
        state.buyerFees?.let { purchase[AnalyticsAttributeName.buyerFees.string] = it }
        state.originalPrice?.let { purchase[AnalyticsAttributeName.originalPrice.string] = it }
        state.sellerPayout?.let { purchase[AnalyticsAttributeName.sellerPayout.string] = it }
        state.sellerFees?.let { purchase[AnalyticsAttributeName.sellerFees.string] = it }
        state.bidType?.let { purchase[AnalyticsAttributeName.bidType.string] = it }
        state.paymentType?.let { purchase[AnalyticsAttributeName.paymentType.string] = it }
        state.shippingTier?.let { purchase[AnalyticsAttributeName.shippingTier.string] = it }

        // each item becomes its own map, stored as an array under the items key
        state.items?.let { items ->
            purchase[AnalyticsAttributeName.items.string] = items
                .map { gaItem ->
                    mutableMapOf<String, Any?>().apply {
                        // Each item map reuses the same key names as the top-level item fields.
                        // The maps are gathered into an Array, which buildTrackingMap expects to
                        // contain maps.
                        gaItem.itemId?.let {
                            put(AnalyticsAttributeName.itemId.string, it.asMaxTrackingStringSize(maxStringSize))
                        }
                        gaItem.itemName?.let {
                            put(AnalyticsAttributeName.itemName.string, it.asMaxTrackingStringSize(maxStringSize))
                        }
                        gaItem.itemCategory?.let {
                            put(AnalyticsAttributeName.itemCategory.string, it.asMaxTrackingStringSize(maxStringSize))
                        }
                        gaItem.itemVariant?.let {
                            put(AnalyticsAttributeName.itemVariant.string, it.asMaxTrackingStringSize(maxStringSize))
                        }
                        gaItem.currency?.let {
                            put(AnalyticsAttributeName.currency.string, it.asMaxTrackingStringSize(maxStringSize))
                        }
                        gaItem.price?.let {
                            put(AnalyticsAttributeName.price.string, it)
                        }
                        gaItem.quantity?.let {
                            put(AnalyticsAttributeName.quantity.string, it)
                        }
                        gaItem.discount?.let {
                            put(AnalyticsAttributeName.discount.string, it)
                        }
                    }
                }
                .toTypedArray()
        }

        return purchase
    }

    /**
     * Returns null when the state has no source, no event, or is flagged Adobe-only, and callers
     * then produce an empty map. For example, with source abbreviation "ab", a view without
     * contentType gives "screen_view", a media_consumed event with contentType video gives
     * "ab_media_duration_video", and a partner_click gives "ab_partner_click".
     */
    fun buildEventName(state: TrackingState, adobeTracking: Boolean = false): String? {
        val eventSourceName = state.source?.abbreviation() ?: return null
        val eventTypeName = state.event ?: return null

        // This check runs after the source and event checks, but all three lead to the same null
        // result, so the order does not change the outcome.
        if (state.isAdobeTrackingOnly == true) return null

        return when {
            // The when branches are tested top to bottom, so the named event types here take
            // precedence over the generic "source_event" form at the end.
            state.event == TrackingEventType.login -> { "login" }

            // views without a content type are screen views, otherwise content selections
            state.event == TrackingEventType.view -> { if (state.contentType == null) "screen_view" else "select_content" }

            // media consumed is named after the source and the content type
            state.event == TrackingEventType.media_consumed -> "${eventSourceName}_media_duration_${state.contentType}"
            // share pass all through
            state.event == TrackingEventType.share -> "share"
            // partner views and clicks are prefixed with the source name
            state.event == TrackingEventType.partner_view -> "${eventSourceName}_partner_screen_view"
            state.event == TrackingEventType.partner_click -> "${eventSourceName}_partner_click"

            // these events carry their own name
            state.event == TrackingEventType.event_tracking -> state.eventName
            // Both event_tracking and fancatch return state.eventName unchanged. When that is
            // null, the whole tracking map stays empty.
            state.event == TrackingEventType.fancatch -> state.eventName

            // any other event is the source name followed by the event type
            else -> "${eventSourceName}_$eventTypeName"
        }
    }

    /**
     * A missing event gives null. A missing source gives the event's toString(), even for the
     * three named events. With a source whose abbreviation is "ab", select_item, begin_checkout
     * and purchase keep their plain names, and any other event type becomes "ab_" followed by its
     * toString().
     */
    fun buildEventName(state: PurchaseState): String? {
        val eventTypeName = state.event ?: return null
        val eventSourceName = state.source?.abbreviation() ?: return eventTypeName.toString()

        return when {
            state.event == PurchaseEventType.select_item -> "select_item"
            state.event == PurchaseEventType.begin_checkout -> "begin_checkout"
            state.event == PurchaseEventType.purchase -> "purchase"
            // any other event
            else -> "${eventSourceName}_$eventTypeName"
        }
    }

    /**
     * Uses String.take, so strings shorter than maxLength are returned whole, a maxLength of 0
     * gives an empty string, and a negative value makes take throw IllegalArgumentException.
     */
    @Suppress("MagicNumber")
    private fun String.asMaxTrackingStringSize(maxLength: Int = 100): String = this.take(maxLength)

    /**
     * Copies each entry into a Bundle using the typed put that matches the value's runtime type. A
     * null value is kept as a null string, so the key is still present. Arrays and mutable maps
     * are converted recursively into nested Bundles, and any other type is logged and left out.
     */
    private fun buildTrackingMap(eventsMap: Map<String, Any?>): Bundle {
        val map = bundleOf()
        eventsMap.entries.forEach { eventEntry ->
            when (val eventParam = eventEntry.value) {
                null -> map.putString(eventEntry.key, null)
                is String -> map.putString(eventEntry.key, eventParam)
                is Double -> map.putDouble(eventEntry.key, eventParam)
                is Float -> map.putFloat(eventEntry.key, eventParam)
                is Long -> map.putLong(eventEntry.key, eventParam)
                is Int -> map.putInt(eventEntry.key, eventParam)
                is Short -> map.putShort(eventEntry.key, eventParam)
                is Byte -> map.putByte(eventEntry.key, eventParam)
                is Boolean -> map.putBoolean(eventEntry.key, eventParam)
                is Array<*> -> {
                    // The unchecked cast assumes every array element is a Map<String, Any?>, as
                    // the items arrays from mapPurchasingEvents are. Each element becomes a Bundle
                    // in turn.
                    @Suppress("UNCHECKED_CAST")
                    (eventParam as Array<Map<String, Any?>>).map {
                        buildTrackingMap(it)
                    }.toTypedArray().let {
                        // bundleOf with an Array of Bundles stores it as a Parcelable array under
                        // the original key.
                        map.putAll(bundleOf(eventEntry.key to it))
                    }
                }
                is Map<*, *> -> {
                    // only mutable maps are nested, others are skipped
                    @Suppress("UNCHECKED_CAST")
                    (eventParam as? MutableMap<String, Any?>)?.let {
                        // The nested map goes through buildTrackingMap again, so its values follow
                        // the same type rules and deeper maps nest further.
                        map.putAll(bundleOf(eventEntry.key to buildTrackingMap(it)))
                    }
                }
                else -> Timber.d("trackingMap ignored for complex data type")
            }
        }
        return map
    }

    /**
     * Flat string form with no recursion: arrays and maps fall to the else branch and are dropped.
     * For example, a Double of 2.5 becomes "2.5" and true becomes "true".
     */
    private fun buildTrackingMapAsStrings(eventsMap: Map<String, Any?>): Map<String, String> {
        val map = mutableMapOf<String, String>()
        eventsMap.entries.forEach { eventEntry ->
            when (val eventParam = eventEntry.value) {
                            // A null value is kept as the four-character text "null" rather than
                            // being omitted.
                            null -> map[eventEntry.key] = eventParam.toString()
                            is String -> map[eventEntry.key] = eventParam.toString()
                            is Double -> map[eventEntry.key] = eventParam.toString()
                            is Float -> map[eventEntry.key] = eventParam.toString()
                            is Long -> map[eventEntry.key] = eventParam.toString()
                            is Int -> map[eventEntry.key] = eventParam.toString()
                            is Short -> map[eventEntry.key] = eventParam.toInt().toString()
                            is Byte -> map[eventEntry.key] = eventParam.toInt().toString()
                            is Boolean -> map[eventEntry.key] = eventParam.toString()
                            else -> Timber.d("trackingMap ignored for complex data type")
                        }
        }
        return map
    }

    /**
     * The map keys are the `string` values, not the enum constant names. For example, name_ is
     * written as "name" and purchaseValue as "value". itemId's "item_id" is the same key that
     * mapStandardEvents writes as a literal for content selections.
     */
    enum class AnalyticsAttributeName(val string: String) {

        ticketingId("ticketing_id"),
        pushId("push_id"),
        favoriteTeam("favorite_team"),
        locationOn("location_on"),
        notificationsOn("notifications_on"),
        loggedIn("logged_in"),
        subscriberId("subscriber_id"),
        subscriberPlanCodes("subscriber_plan_codes"),
        loyaltyId("loyalty_id"),
        affiliation("affiliation"),

        id("id"),
        name_("name"),
        persona("persona"),
        title("title"),
        subtitle("subtitle"),
        secondsConsumed("seconds_consumed"),
        mediaSource("media_source"),

        streamType("stream_type"),

        analyticsLabel1("analytics_label1"),
        analyticsLabel2("analytics_label2"),
        analyticsLabel("analytics_label"),
        analyticsDetail("analytics_detail"),
        containerName("container_name"),

        adobeTeamCode("adobe_team_code"),
        partner("partner"),
        campaignTitle("campaign_title"),
        campaignId("campaign_id"),
        campaignCode("campaign_code"),
        code("code"),
        positionOnScreen("position_on_screen"),
        orderInPosition("order_in_position"),
        cardSize("card_size"),
        inVenue("in_venue"),

        cameFrom("came_from"),
        eventId("event_id"),
        eventName("event_name"),
        date("date"),

        eventInfo("event_info"),
        eventImageUrl("event_image_url"),
        attractionId("attraction_id"),
        attractionName("attraction_name"),

        venueId("venue_id"),
        venueName("venue_name"),
        artistId("artist_id"),
        artistName("artist_name"),

        orderId("order_id"),
        isResale("is_resale"),
        basePriceTotal("base_price_total"),
        grandTotal("grand_total"),
        currencyCode("currency_code"),
        dismissReason("dismiss_reason"),
        tips("tips"),

        transactionId("transaction_id"),
        purchaseValue("value"),
        itemListId("item_list_id"),
        itemListName("item_list_name"),
        itemId("item_id"),
        itemName("item_name"),
        itemCategory("item_category"),
        itemVariant("item_variant"),
        currency("currency"),
        price("price"),
        quantity("quantity"),
        discount("discount"),
        tax("tax"),
        items("items"),

        transferId("transfer_id"),
        transferOrderId("transfer_order_id"),
        postingId("posting_id"),
        buyerFees("buyer_fees"),
        originalPrice("original_price"),
        sellerPayout("seller_payout"),
        sellerFees("seller_fees"),
        bidType("bid_type"),
        paymentType("payment_type"),
        shippingTier("shipping_tier"),

        messageTime("message_time"),
        messageDeviceTime("message_device_time"),
        messageId("message_id"),
        topic("topic"),
        label("label"),
        messageChannel("message_channel"),

        ;

    }

}
