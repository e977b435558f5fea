/*
 * Holds the fixed event-name strings that callers pass to the analytics listener, so each tracked
 * action is reported under one shared name.
 */
package quadatro.model;

/**
 * Final with a private constructor, so it serves only as a holder of constants.
 */
public final class IGIAnalyticsEvents {

    /**
     * The string values, not the constant names, are what the listener receives. Changing a value
     * means events recorded before and after the change no longer share a name.
     */
    public static final String IGIEventEmailNotificationsDisabled = "email_notifications_disabled";
    public static final String IGIEventEmailNotificationsEnabled = "email_notifications_enabled";
    public static final String IGIEventExit = "igi_exit";
    public static final String IGIEventGiveawayViewed = "giveaway_viewed";
    public static final String IGIEventInterstitialAdClosed = "interstitial_ad_closed";
    public static final String IGIEventInterstitialAdViewed = "interstitial_ad_viewed";
    public static final String IGIEventItemBidPlaced = "item_bid_placed";
    public static final String IGIEventItemIssueReported = "item_issue_reported";
    public static final String IGIEventItemListOpened = "item_list_opened";
    public static final String IGIEventItemOfferedForSale = "item_offered_for_sale";
    public static final String IGIEventItemPurchased = "item_purchased";
    public static final String IGIEventItemTapped = "item_tapped";
    public static final String IGIEventItemTradableClaimed = "item_tradable_claimed";
    public static final String IGIEventListAdViewed = "list_ad_viewed";
    public static final String IGIEventMiniTileBuyNowSpecialsTapped = "mini_tile_buy_now_specials_tapped";
    public static final String IGIEventMiniTileFreeGiveawaysTapped = "mini_tile_free_giveaways_tapped";
    public static final String IGIEventMiniTilePartnerCollectionTapped = "mini_tile_partner_collection_tapped";
    public static final String IGIEventMiniTileRedeemPointsTapped = "mini_tile_redeem_points_tapped";
    public static final String IGIEventMysteryBoxComponentsViewed = "mystery_box_components_viewed";
    public static final String IGIEventMysteryBoxRedeemedForCredit = "mystery_box_redeemed_for_credit";
    public static final String IGIEventMysteryBoxRevealed = "mystery_box_revealed";
    public static final String IGIEventMysteryBoxShipped = "mystery_box_shipped";
    /**
     * The open and exit names carry an igi_ prefix that the other values lack, so match on the
     * value rather than guessing it from the constant name.
     */
    public static final String IGIEventOpen = "igi_open";
    public static final String IGIEventOpenedFromDeeplink = "opened_from_deeplink";
    public static final String IGIEventOpenedFromPushNotification = "opened_from_push_notification";
    public static final String IGIEventPaymentMethodAdded = "payment_method_added";
    public static final String IGIEventPushNotificationsDisabled = "push_notifications_disabled";
    public static final String IGIEventPushNotificationsEnabled = "push_notifications_enabled";
    public static final String IGIEventShippingInfoAdded = "shipping_info_added";
    public static final String IGIEventUserAccountDeleted = "user_account_deleted";
    /**
     * The value is user_logged_out even though the constant reads UserLogOut; listeners only ever
     * see the value.
     */
    public static final String IGIEventUserLogOut = "user_logged_out";
    public static final String IGIEventUserLoginWithEmail = "user_login_with_email";
    public static final String IGIEventUserLoginWithTicketmaster = "user_login_with_ticketmaster";
    public static final String IGIEventUserPasswordResetRequested = "user_password_reset_requested";
    public static final String IGIEventUserProfileUpdated = "user_profile_updated";
    public static final String IGIEventUserSignUpWithEmail = "user_signup_with_email";

    /**
     * This second group is not ordered by constant name, unlike the list above. Keep every value
     * unique across both groups, because two constants sharing a value could not be told apart by
     * a listener.
     */
    public static final String IGIEventSDKInitialized = "sdk_initialized";
    public static final String IGIEventUserLoginWithGoogle = "user_login_with_google";
    public static final String IGIEventUserSessionWithEmail = "user_session_with_email";
    public static final String IGIEventUserProfileFetched = "user_profile_fetched";
    public static final String IGIEventUserStripeSellerOnboardingDone = "user_stripe_seller_onboarding_done";
    public static final String IGIEventUserDeviceTokenAdded = "user_device_token_added";
    /**
     * This is distinct from opened_from_push_notification above, and deeplink_tapped is likewise
     * distinct from opened_from_deeplink, so callers must pick the one matching the action they
     * report.
     */
    public static final String IGIEventPushNotificationTapped = "push_notification_tapped";
    public static final String IGIEventCompanySettingsFetched = "company_settings_fetched";
    public static final String IGIEventDeeplinkTapped = "deeplink_tapped";

    /**
     * The private constructor blocks instantiation; every member is static.
     */
    private IGIAnalyticsEvents() {
        // no instances
    }
}
