/*
 * Declares the HTTP endpoints of a remote service as Retrofit methods: each abstract method maps
 * to one path relative to the client's base URL, and calling it yields a Call that the caller
 * executes or enqueues. Every endpoint yields the raw response body as a String, so JSON parsing
 * is left to whoever consumes the Call. Reads send the api_key and access_token as query
 * parameters. Writes send a single body map, so those credentials travel inside the map the caller
 * builds.
 */
package quadatro.webservices;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The interface is only ever implemented by Retrofit at runtime, so IDEs would otherwise flag
 * methods that have no direct caller in this code.
 */
@SuppressWarnings("unused")
public interface IGIAPIService {

    //User Account
    @GET("users/profile.json")
    Call<String> getCurrentUserProfile( @Query("access_token") String igiAuthToken, @Query("api_key") String gameId);

    /**
     * The query parameters here come in the opposite order from getCurrentUserProfile. That order
     * only affects how the URL is built, because Retrofit names each value by its annotation.
     */
    @GET("users/user_activity_history.json")
    Call<String> getUserAccountHistory(@Query("api_key") String gameId, @Query("access_token") String igiAuthToken);

    /**
     * The body map is serialized by the converter configured on the Retrofit instance. Its keys
     * must therefore match the field names the server expects, including any token the server
     * needs.
     */
    @POST("users/update.json")
    Call<String> updateUserProfile(@Body Map<String, Object> params);

    @POST("users/update_device_token.json")
    Call<String> updateDeviceToken(@Body Map<String, String> params);

    @POST("users/shipping_address.json")
    Call<String> updateUserShippingAddress(@Body Map<String, Object> params);

    @GET("users/user_marketplace_owned_items.json")
    Call<String> getUserOffers(@Query("api_key") String api_key, @Query("access_token") String access_token);

    /**
     * The same requests.json path is also used by getMyItems and getMySales. Only the extra query
     * parameters sent tell those requests apart.
     */
    @GET("requests.json")
    Call<String> getUserSales(@Query("api_key") String api_key, @Query("access_token") String access_token);

    @GET("stripes/credit_balance.json")
    Call<String> getUserCreditBalance(@Query("api_key") String api_key, @Query("access_token") String access_token);

    @GET("users/users_total_points.json")
    Call<String> getUserTotalPoints(@Query("api_key") String api_key, @Query("access_token") String access_token);

    @GET("users/leaderboard.json")
    Call<String> getLeaderboard(@Query("api_key") String api_key, @Query("access_token") String access_token);

    @GET("users/user_bid_event_items.json")
    Call<String> getAllMyBidItems(@Query("api_key") String api_key, @Query("access_token") String accessToken);


    /**
     * Despite the method name, the body map decides whether notifications are turned on or off,
     * because the same path serves both.
     */
    @POST("users/enable_disable_notifications.json")
    Call<String> enableNotifications(@Body Map<String, String> parameters);

    //Event Items
    @GET("event_items.json")
    Call<String> getItemsForEvent(@Query("access_token") String access_token, @Query("event_id") String eventId,
                                  @Query("page_no") int pageNo, @Query("per_page") int perPage,@Query("api_key") String api_key);

    /**
     * This overload takes boxed Integer page values. Retrofit leaves a null query value out of the
     * URL, so passing null for pageNo or perPage lets the server apply its own paging defaults.
     */
    @GET("event_items.json")
    Call<String> getEventItems( @Query("api_key") String api_key, @Query("access_token") String access_token,
                                @Query("event_id")  String event_id, @Query("page_no") Integer pageNo, @Query("per_page") Integer perPage);

    /**
     * The path is the literal segment event_item_id.json and not a template. The item is picked by
     * the event_item_id and item_type_id query values.
     */
    @GET("event_items/event_item_id.json")
    Call<String> getItemDetail(@Query("access_token") String access_token, @Query("event_item_id") String event_item_id, @Query("item_type_id") String item_type_id,
                               @Query("api_key") String api_key);

    /**
     * Unlike most paths this one has no .json suffix. Each nullable filter (itemTypeId or the
     * string filters) is left out of the URL when null. The int paging values are always sent, so
     * a zero is sent as zero.
     */
    @GET("event_items/partner_items")
    Call<String> getPartnerItems(@Query("api_key") String apiKey, @Query("access_token") String accessToken, @Query("page_no") int pageNo,
                                 @Query("per_page") int perPage, @Query("origin_name") String originName, @Query("item_type_id") Integer itemTypeId,
                                 @Query("auction_type") String auctionType, @Query("category") String category, @Query("player") String player,
                                 @Query("team") String team, @Query("sort_filter") String sortFilter);

    @GET("event_items/point_items.json")
    Call<String> getPointsBasedItems(@Query("api_key") String api_key, @Query("access_token") String access_token,
                                    @Query("page_no") int pageNo, @Query("per_page") int perPage);

    /**
     * This overload of getEventItems is told apart from the three-String version by its parameter
     * list. Here paging is primitive and always sent, while every filter argument may be null and
     * is then left out of the query.
     */
    @GET("event_items.json")
    Call<String> getEventItems( @Query("api_key") String api_key, @Query("access_token") String access_token,
                                @Query("page_no") int pageNo,  @Query("per_page") int perPage,
                                @Query("event_id")  String event_id,@Query("item_type_id") Integer item_type_id,
                                @Query("auction_type") String auction_type, @Query("category") String category,
                                @Query("player") String player, @Query("team") String team, @Query("sort_filter") String sortFilter);

    @GET("event_items/event_item_filters.json")
    Call<String> getEventItemFilters(@Query("api_key") String api_key, @Query("access_token") String access_token, @Query("event_id")  String event_id);


    /**
     * The bid endpoints (new, allow_buy_now, reserve_price, max_bid) all take free-form maps.
     * Callers must build the keys each one expects, because nothing here checks them at compile
     * time.
     */
    @POST("bids/new.json")
    Call<String> bidOnItem(@Body Map<String, Object> params);

    @POST("bids/allow_buy_now.json")
    Call<String> buyNowBidItem(@Body Map<String, Object> params);

    @GET("event_items/wishlists.json")
    Call<String> getWishListItems(@Query("api_key") String api_key, @Query("access_token") String access_token);

    @POST("event_items/add_to_wishlist.json")
    Call<String> addToWishList(@Body Map<String, Object> params);

    /**
     * With DELETE there is no request body, so the credentials and the item to remove all go in
     * the query string.
     */
    @DELETE("event_items/remove_from_wishlist.json")
    Call<String> removeFromWishList(@Query("api_key") String api_key,  @Query("access_token") String access_token,
                                    @Query("event_item_id") String event_item_id);


    @POST("bids/reserve_price.json")
    Call<String> reservePriceBidOnItem(@Body Map<String, Object> params);

    @POST("bids/max_bid.json")
    Call<String> maxBidForAccessToken(@Body Map<String, String> params);

    /**
     * showClosed is boxed. A null leaves the show_closed parameter out, which is different from
     * sending false.
     */
    @GET("events.json")
    Call<String> getAllEvents( @Query("api_key") String api_key, @Query("show_closed") Boolean showClosed);

    @GET("ads/get_ads.json")
    Call<String> getAds(@Query("api_key") String api_key);

    //Game Settings
    @GET("companies/get_company.json")
    Call<String> getCompanySettings(@Query("api_key") String api_key);

    /**
     * The itemId argument is placed into the {itemID} segment of the path; Retrofit URL-encodes it
     * by default. For example, itemId "42" produces event_items/42/buy.json.
     */
    @POST("event_items/{itemID}/buy.json")
    Call<String> buyItem(@Path("itemID") String itemId, @Body Map<String, Object> params);

    @POST("event_items/instant_ship_surprise.json")
    Call<String> instantShipSurprise(@Body Map<String, String> params);

    @POST("raffles/new.json")
    Call<String> joinRaffle(@Body Map<String, Object> params);

    @POST("auction_users/new.json")
    Call<String> joinAuction(@Body Map<String, Object> params);

    @POST("event_items/increase_watch_count.json")
    Call<String> updateWatchCount(@Body Map<String, Object> params);

    //Market Place
    @GET("market_place/items.json")
    Call<String> getMarketplaceItems(@Query("api_key") String api_key);

    /**
     * per_page is a long here while the other endpoints use int. Retrofit writes either one out as
     * plain decimal text, so the server sees the same format.
     */
    @GET("market_place/transaction_history.json")
    Call<String> getTransactionHistory(@Query("api_key") String api_key, @Query("item_id") String item_id,
                                       @Query("digital_item_id") String digital_item_id, @Query("sku_id") String sku_id, @Query("per_page") long per_page);

    @GET("market_place/my_items.json")
    Call<String> getMyDigitalItems(@Query("access_token")String access_token);

    @GET("market_place/is_owner.json")
    Call<String> isOwnerOfDigitalAsset(@Query("api_key") String api_key, @Query("access_token") String access_token,
                                       @Query("sku_id") String sku_id);

    @POST("market_place/resale.json")
    Call<String> offerItemForTrade(@Body Map<String, Object> params);

    @POST("market_place/claim_utility.json")
    Call<String> claimUtility(@Body Map<String, Object> params);

    //Requests
    @GET("requests.json")
    Call<String> getMyItems( @Query("api_key") String api_key, @Query("access_token") String access_token,
                             @Query("event_item_type_id") String event_item_type_id, @Query("per_page") int perPage, @Query("page_no") int pageNumber);

    @POST("requests/reclaim_event_item.json")
    Call<String> reclaimEventItem(@Body Map<String, String> params);

    /**
     * resold is a primitive boolean, so it is always sent as true or false. Passing false still
     * adds resold=false to the URL.
     */
    @GET("requests.json")
    Call<String> getMySales(@Query("api_key") String api_key, @Query("access_token") String access_token, @Query("resold") boolean resold);

    //raffles
    @GET("raffles/open_giveaway_items.json")
    Call<String> getLiveGiveawayItems(@Query("api_key") String api_key, @Query("access_token") String access_token,
                                      @Query("page_no") int pageNumber,  @Query("per_page") int perPage);

    @GET("raffles/sold_giveaway_items.json")
    Call<String> getWonGiveawayItems(@Query("api_key") String api_key, @Query("access_token") String access_token,
                                     @Query("page_no") int pageNumber,  @Query("per_page") int perPage);

    //Digital Keys/Mystery Items /Discounts
    @GET("event_items/instant_reveal_now.json")
    Call<String> instantRevealNow(@Query("api_key") String api_key, @Query("access_token") String access_token,
                                  @Query("request_id") String requestId);

    @GET("event_items/mystery_credit_balance.json")
    Call<String> mysteryCreditBalance(@Query("api_key") String api_key, @Query("access_token") String access_token,
                                      @Query("request_id") String requestId);

    /**
     * This is one of the few reads that carries no access_token, and like partner_items its path
     * has no .json suffix.
     */
    @GET("items/mystery_components")
    Call<String> getMysteryItemComponents(@Query("item_id") String itemId, @Query("api_key") String api_key);

    @POST("user_discounts/user_discount.json")
    Call<String> claimDiscount(@Body Map<String, Object> params);

    @POST("event_items/certificate_verification.json")
    Call<String> certificateVerification(@Body Map<String, String> params);

    //Stripes
    @POST("stripes/add_card.json")
    Call<String> addStripeCard(@Body Map<String, String> params);

    @POST("stripes/stripe_connect.json")
    Call<String> stripeConnect(@Body Map<String, String> params);

    @POST("stripes/ephemeral_keys.json")
    Call<String> createStripeEphemeralKey(@Body Map<String, String> params);

    /**
     * Unlike every other path here, this one starts with a slash. Retrofit therefore resolves it
     * against the host root and not against any path segment in the base URL.
     */
    @POST("/stripes/setup_stripe_intent")
    Call<String> createStripeSetupIntent(@Body Map<String, String> params);

    //Accounts and sign-in
    @GET("users/firebase_user.json")
    Call<String> sendGoogleSignInToken(@Query("api_key") String api_key, @Query("token") String token);

    @POST("users/signup.json")
    Call<String> signUp(@Body Map<String, Object> params);

    @POST("users/login.json")
    Call<String> login(@Body Map<String, String> params);

    @POST("users/initialize.json")
    Call<String> startUserSession(@Body Map<String, Object> params);

    /**
     * Only the email goes in the query, with no api_key or token, so the request works without a
     * session.
     */
    @GET("users/reset_password.json")
    Call<String> requestPasswordResetForEmail(@Query("email") String email);

    /**
     * Account deletion relies on DELETE with credentials in the query string. Any extra data would
     * have to be added as query parameters, since no body is sent.
     */
    @DELETE("users/delete_user_account.json")
    Call<String> deleteAccount(@Query("api_key") String api_key, @Query("access_token") String access_token);

    @POST("zendesk/request.json")
    Call<String> zendeskRequest(@Body Map<String, String> params);

    // Ticketmaster

    @POST("users/ticketmaster_user.json")
    Call<String> loginWithTicketMaster(@Body Map<String, String> params);

}
