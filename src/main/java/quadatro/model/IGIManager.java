/*
 * Acts as the SDK's single entry point. One lazily created shared instance holds the
 * configuration, the company feature flags, the cached user, the loaded ads and the analytics
 * hook. Most network calls check that state, forward the request to IGIAPIClient and pass the
 * result back through an IGIManagerCallback. initialize must run first: it stores the key, mode
 * and context, then chains the company-settings request, the profile request and, when settings
 * enable ads, an ads request. Responses that return a user go through updateCurrentUser, which
 * also uploads a changed push token. Push payloads and deep-link URLs become notifications or
 * IGIMainActivity intents, and the getFragmentFor methods read the same extra keys back to build
 * fragments.
 */
package quadatro.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;

import com.igotitinc.igilibraryv2.R;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.customersheet.CustomerEphemeralKey;

import quadatro.activities.IGIMainActivity;
import quadatro.fragments.IGIAccountHistoryFragment;
import quadatro.fragments.IGIAuctionItemDetailFragment;
import quadatro.fragments.IGIAuthenticityDetailFragment;
import quadatro.fragments.IGIBaseDetailViewFragment;
import quadatro.fragments.IGIBidItemDetailFragment;
import quadatro.fragments.IGIBuyItemDetailFragment;
import quadatro.fragments.IGICreateSupportTicketFragment;
import quadatro.fragments.IGICurrentActivityFragment;
import quadatro.fragments.IGIDigitalPortfolioFragment;
import quadatro.fragments.IGIDiscountItemDetailFragment;
import quadatro.fragments.IGIEventsFragment;
import quadatro.fragments.IGIItemOfferFragment;
import quadatro.fragments.IGIItemsExploreFragment;
import quadatro.fragments.IGIManagerCallback;
import quadatro.fragments.IGIMarketplaceFragment;
import quadatro.fragments.IGIMissionsFragment;
import quadatro.fragments.IGIMoreFragment;
import quadatro.fragments.IGIRaffleItemDetailFragment;
import quadatro.fragments.IGIReceiptFragment;
import quadatro.fragments.IGIRecentTransactionsFragment;
import quadatro.fragments.IGISettingsFragment;
import quadatro.fragments.IGITransactionHistoryFragment;
import quadatro.support.IGIUtils;
import quadatro.support.IGIViewNotificationItemCallback;
import quadatro.webservices.IGIAPICallback;
import quadatro.webservices.IGIAPIClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unchecked warning being silenced comes from casting the ads response to
 * ArrayList<IGIAdvertisement> inside initialize. Every field below lives on the one shared
 * instance. Anonymous callbacks that call getInstance() therefore read and write the same state as
 * this.
 */
@SuppressWarnings("unchecked")
public class IGIManager {
    /**
     * Created on the first getInstance call and kept for the life of the process. Nothing here
     * ever resets it, so a second initialize overwrites fields on the same object instead of
     * starting from a fresh one.
     */
    private static IGIManager sharedInstance;

    /**
     * Private so the only way to obtain a manager is getInstance, which keeps all callers on the
     * same cached user and settings.
     */
    private IGIManager() { }
    /**
     * Builds the instance on first use and returns that same object on every later call.
     */
    public static IGIManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new IGIManager();
        }
        return sharedInstance;
    }

    /**
     * Only this string and QUADATRO_SANDBOX_MODE pass initialize's mode check. host() and
     * quantumLedgerExplorerUrl choose production endpoints only when sdkMode equals this value and
     * use the stage endpoints otherwise.
     */
    public static final String QUADATRO_PRODUCTION_MODE = "QUADATRO_PRODUCTION_MODE";
    public static final String QUADATRO_SANDBOX_MODE = "QUADATRO_SANDBOX_MODE";
    /**
     * Set as the action of the IGIMainActivity intent that sendNotification wraps. Intents from
     * handleDeeplinkURL carry no action and instead hold an is_deep_link extra, which
     * isIGIDeepLinkPayload checks for.
     */
    public static final String IGI_NOTIFICATION_ACTION = "IGI_NOTIFICATION_ACTION";

    /**
     * Assigned by initialize before the mode is validated. isInitialized requires it, sdkMode and
     * context to all be non-null.
     */
    public String apiKey;
    public String sdkMode;
    public String subDomain;
    public String companyName;
    /**
     * Filled from the company settings response and handed to PaymentConfiguration.init once every
     * settings key has been read.
     */
    public String stripeKey;
    public String hereApiKey;
    /**
     * The in-memory user, assigned only by updateCurrentUser and cleared by logOut. Many calls
     * require it and send its accessToken. Others check only the stored access token instead, so
     * they can work after a restart before the profile has loaded.
     */
    public IGIUser currentUser;
    /**
     * Set by initialize and used for storage, string resources, notifications and starting
     * activities. Methods reached before initialize have no context to work with.
     */
    public Context context;
    /**
     * Stays null until setAnalyticsListener is called; every track method checks it and does
     * nothing while it is null.
     */
    private IGIAnalyticsManager analyticsManager;
    /**
     * The feature flags keep their defaults (false for all of them, including the four without an
     * initializer) until storeSettings copies them from the company settings. showAds is read
     * inside initialize's callback chain, after storeSettings has run, to decide whether ads are
     * fetched.
     */
    public boolean showMarketPlace = false;
    public boolean showNotificationsSwitch = false;
    public boolean showAds = false;
    public boolean showLatestPurchases;
    public boolean showMyPortfolio;
    public boolean showLeaderboard;
    public boolean showMissions;
    /**
     * Replaced as a whole when initialize's ad request succeeds, and left unchanged on failure.
     * getAdvertisement, getInterstitialAdvertisement and getNonInterstitialAds select from it.
     */
    public ArrayList<IGIAdvertisement> ads = new ArrayList<>();

    public boolean isWhiteLabel = false;

    private IGI_PRIVACY_STATUS privacyStatus;

    /**
     * The declared order gives each constant an ordinal equal to the int that fromInt maps to it:
     * 0 for opt-out and 1 for opt-in.
     */
    public enum IGI_PRIVACY_STATUS {
        IGI_PRIVACY_STATUS_OPT_OUT, IGI_PRIVACY_STATUS_OPT_IN;
        public static IGI_PRIVACY_STATUS fromInt(int value) {
            switch (value) {
                case 0:
                    return IGI_PRIVACY_STATUS_OPT_OUT;
                case 1:
                    return IGI_PRIVACY_STATUS_OPT_IN;
                default:
                    // Any other int, for example 2 or -1, is rejected with an exception instead of
                    // being given a default status.
                    throw new IllegalArgumentException("Invalid value for IGI_PRIVACY_STATUS: " + value);
            }
        }
    }


    /**
     * Builds a new manager around the listener, replacing any earlier one. Events raised before
     * this call are not queued. If initialize runs first, its company_settings_fetched and
     * sdk_initialized events are dropped.
     */
    public void setAnalyticsListener(IGIAnalyticsListener listener) {
        this.analyticsManager = new IGIAnalyticsManager(listener);
    }

    public void initialize(String apiKey, String sdkMode, String subDomain, Context context, IGIManagerCallback callback) {
        // Without a callback there is nowhere to report errors, so the method returns before
        // storing anything.
        if (callback == null) {
            return;
        }

        if (apiKey == null) {
            // A null key is reported through the callback, and no field is changed.
            callback.responseReceived(null, new Error("API key cannot be Null. Please provide a valid API key."));
            return;
        }

        // Stored before the mode check. A rejected mode still leaves the new key in place while
        // sdkMode keeps its earlier value, which is null on a first call.
        this.apiKey = apiKey;

        // sdkMode must be non-null, because equals is called on it directly. Only the two mode
        // constants are accepted, compared case-sensitively.
        if (!sdkMode.equals(QUADATRO_PRODUCTION_MODE) && !sdkMode.equals(QUADATRO_SANDBOX_MODE)) {
            callback.responseReceived(null, new Error("Invalid SDK mode provided. User either QUADATRO_SANDBOX_MODE or QUADATRO_PRODUCTION_MODE."));
            return;
        }

        this.sdkMode = sdkMode;

        // Checked after apiKey and sdkMode have been assigned, so a null context returns an error
        // with those two already updated.
        if (context == null) {
            callback.responseReceived(null, new Error("Context cannot be Null. Please provide a valid Context."));
            return;
        }

        // subDomain is not validated; host() inserts it as given into the API URL.
        this.subDomain = subDomain;
        this.context = context;

        // Called before getCompanySettings, so every request issued by this initialization goes
        // through a client obtained after the reset instead of one left from an earlier
        // initialize.
        IGIAPIClient.resetInstance();
        // The steps run strictly in sequence: settings, then profile, then optionally ads. The
        // profile request is made whether or not the settings request failed. Because
        // storeSettings runs before this callback, showAds already reflects the fresh settings.
        getCompanySettings(new IGIManagerCallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                // The profile outcome is not reported to the caller. With no stored access token,
                // getUserProfile answers at once with a session error, and initialization still
                // completes normally.
                getUserProfile(new IGIManagerCallback() {
                    @Override
                    public void responseReceived(Object profileResponse, Error profileError) {
                       // The ads request is not awaited: the caller's callback below can fire
                       // before ads arrive. getAdvertisement may therefore return null right after
                       // initialize reports success.
                       if (showAds) {
                           getAds(new IGIManagerCallback() {
                               @Override
                               public void responseReceived(Object response, Error error) {
                                   if (error == null && response != null) {
                                       // The ads list is replaced only when the request returned
                                       // something with no error; otherwise the previous list
                                       // stays.
                                       ads = (ArrayList<IGIAdvertisement>) response;
                                   }
                               }
                           });
                       }

                        // Recorded only if an analytics listener was set before initialize was
                        // called.
                        trackEvent("sdk_initialized");
                        // Reports the outcome of the company settings request
                       callback.responseReceived(null, error);
                    }
                });
            }
        });
    }

    /**
     * Needs no initialization check of its own. It still depends on context, because storeSettings
     * passes context to PaymentConfiguration.init. Errors are forwarded unchanged and nothing is
     * stored.
     */
    public void getCompanySettings(IGIManagerCallback callback) {
        IGIAPIClient.getInstance().getCompanySettings(new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (error != null) {
                    callback.responseReceived(null, error);
                } else {
                    JSONObject result = null;
                    try {
                        // String.valueOf turns either a JSON string or a JSONObject into JSON
                        // text, so this parse works for both response forms.
                        result = new JSONObject(String.valueOf(response));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Settings are stored before the callback runs, so code inside the callback
                    // already sees the new flags and keys.
                    storeSettings(result);
                    callback.responseReceived(response, null);

                    trackEvent("company_settings_fetched");
                }
            }
        });
    }

    /**
     * Every value comes from the nested company object. A missing key or a value of the wrong type
     * throws at that line. Fields assigned before it keep their new values, later fields keep
     * their old ones, and PaymentConfiguration.init is skipped.
     */
    private void storeSettings(JSONObject result) {
        try {
            companyName = result.getJSONObject("company").getString("name");
            stripeKey = result.getJSONObject("company").getString("stripe_publishable_key");
            hereApiKey = result.getJSONObject("company").getString("here_api_key");
            showNotificationsSwitch = result.getJSONObject("company").getBoolean("show_notification");
            showMarketPlace = result.getJSONObject("company").getBoolean("show_marketplace");
            showMissions = result.getJSONObject("company").getBoolean("show_missions");
            showLatestPurchases = result.getJSONObject("company").getBoolean("show_latest_purchases");
            showLeaderboard = result.getJSONObject("company").getBoolean("show_leaderboard");
            showMyPortfolio = result.getJSONObject("company").getBoolean("show_marketplace");
            showAds = result.getJSONObject("company").getBoolean("is_show_ads");
            // Placed last so Stripe is configured only after every preceding key was read without
            // error. It uses the context stored by initialize.
            PaymentConfiguration.init(context, stripeKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every one of the three values must be present; calls that check this fail with
     * notInitializedError until initialize has stored all three.
     */
    private boolean isInitialized() {
        return (apiKey != null && sdkMode != null && context != null);
    }

    /**
     * Reports only whether an access token is stored, not whether the server still accepts it. It
     * returns false before initialize because no context exists yet.
     */
    public boolean canLogin() {
        boolean result = false;
        if (context != null) {
            result = IGIDataManager.hasAccessToken(this.context);
        }
        return result;
    }

    public void setDeviceToken(String token) {
        // Before initialize, or for a null or empty token, the call is silently ignored and
        // nothing is stored.
        if (!isInitialized())
            return;

        if (token == null || token.isEmpty()) {
            return;
        }

        // Stored even when no upload follows. This lets updateCurrentUser upload it after a later
        // login, and lets logOut keep it.
        IGIDataManager.storeFcmToken(context, token);
        // Compared with the token last recorded after a successful upload. updateDeviceToken
        // records that token only on success, so a failed upload is retried the next time a token
        // is set or a user is cached.
        if (isFcmTokenChanged(token)) {
            // With no stored access token, updateDeviceToken reports a session error, which ends
            // up only in this log line.
            IGIManager.getInstance().updateDeviceToken(token, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error != null) {
                       Log.e("DEVICE_TOKEN_UPDATE", error.getLocalizedMessage());
                    }
                }
            });
        }
    }

    /**
     * Returns true whenever the given token differs from the one IGIDataManager recorded after the
     * last successful upload.
     */
    private boolean isFcmTokenChanged(String latestToken) {
        String lastUploadedToken = IGIDataManager.getLastUploadedFcmToken(context);
        return !lastUploadedToken.equals(latestToken);
    }

    private Error notInitializedError() {
        // Shared by every method that checks isInitialized, so callers see the same message
        // whichever call they made too early.
        return new Error("SDK not initialized. Initialize the SDK using a valid API key and SDK mode");
    }

    public String currentUserId() {
       // Yields an empty string when nobody is logged in. It passes the user's ID through as is,
       // which may itself be null.
       return currentUser == null ? "" : currentUser.ID;
    }

    public void signUp(String firstName, String lastName, Date dob, String postalcode, String city, String state, IGIManagerCallback callback) {
        // Each method that checks isInitialized first reports through the callback only when one
        // was given. Without a callback, an uninitialized call is silently dropped.
        if (!isInitialized()) {
            if (callback != null) {
                callback.responseReceived(null, notInitializedError());
            }
            return;
        }
        // A non-null response is taken to be the new user. It is cached through updateCurrentUser,
        // which stores its access token and may upload the push token. Both response and error
        // then reach the callback unchanged.
        IGIAPIClient.getInstance().signUp(firstName, lastName, dob, postalcode, city, state, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (response != null) {
                    IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                    IGIManager.getInstance().trackEvent("user_signup_with_email");
                }
                callback.responseReceived(response, error);
            }
        });
    }

    public void login(String email, String password, IGIManagerCallback callback) {
        if (!isInitialized()) {
            if (callback != null) {
                callback.responseReceived(null, notInitializedError());
            }
            return;
        }
        // Same flow as signUp: a returned user replaces the cached one and the stored token before
        // the callback runs. Only the analytics event name differs.
        IGIAPIClient.getInstance().login(email, password, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (response != null) {
                    IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                    IGIManager.getInstance().trackEvent("user_login_with_email");
                }
                callback.responseReceived(response, error);
            }
        });
    }

    public void loginWithTickerMaster(String ticketMasterUserId, String ticketMasterInfo, IGIManagerCallback callback) {
        if (!isInitialized()) {
            if (callback != null) {
                callback.responseReceived(null, notInitializedError());
            }
            return;
        }
        // Follows the login flow, but authenticates with the supplied ID and info string and
        // records a separate analytics event.
        IGIAPIClient.getInstance().loginWithTicketMaster(ticketMasterUserId, ticketMasterInfo, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (response != null) {
                    IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                    IGIManager.getInstance().trackEvent("user_login_with_ticketmaster");
                }
                callback.responseReceived(response, error);
            }
        });
    }

    public void sendGoogleSignInToken(String token, IGIManagerCallback callback) {
        if (!isInitialized()) {
            if (callback != null) {
                callback.responseReceived(null, notInitializedError());
            }
            return;
        }
        // Exchanges the given sign-in token for a user through the same cache-then-callback flow
        // used by login.
        IGIAPIClient.getInstance().sendGoogleSignInToken(token, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (response != null) {
                    IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                    IGIManager.getInstance().trackEvent("user_login_with_google");
                }
                callback.responseReceived(response, error);
            }
        });
    }

    /**
     * Gated on the stored access token rather than currentUser. This is how a session that
     * survives a restart becomes a cached user again; initialize relies on it.
     */
    public void getUserProfile(IGIManagerCallback callback) {
        if (!isInitialized()) {
            if (callback != null) {
                callback.responseReceived(null, notInitializedError());
            }
            return;
        }

        String currentAccessToken = IGIDataManager.getAccessToken(this.context);
        if (currentAccessToken != null && !currentAccessToken.isEmpty()) {
            // The request sends the stored token directly. A returned user refreshes the cache,
            // and the stored token is written again from that user.
            IGIAPIClient.getInstance().getCurrentUserProfile(currentAccessToken, new IGIAPICallback() {
                        @Override
                        public void responseReceived(Object response, Error error) {
                            if (response != null) {
                                IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                                IGIManager.getInstance().trackEvent("user_profile_fetched");
                            }
                            if (callback != null) {
                                callback.responseReceived(response, error);
                            }
                        }
                    }
            );
        }
        else {
            // Unlike most methods here, the callback is optional on both branches, because
            // initialize's chain always passes one and other callers may not.
            if (callback != null) {
                callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
            }
        }
    }

    public void startUserSession(String firstName, String lastName, String email, Date dob, String postalcode, IGIManagerCallback callback) {
        if (!isInitialized()) {
            if (callback != null) {
                callback.responseReceived(null, notInitializedError());
            }
            return;
        }

        // An empty email is rejected before any request is made. The email must be non-null,
        // because isEmpty is called on it directly.
        if (email.isEmpty()) {
            callback.responseReceived(null, new Error("Email key cannot be Null. Please provide a valid email address."));
            return;
        }

        // Starts a session from profile fields instead of a password. A returned user is cached
        // exactly as it is after login.
        IGIAPIClient.getInstance().startUserSession(firstName, lastName, email, dob, postalcode, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (response != null) {
                    IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                    IGIManager.getInstance().trackEvent("user_session_with_email");
                }
                callback.responseReceived(response, error);
            }
        });
    }

    /**
     * Reads the stored status on every call. setPrivacyStatus writes it, and updateWatchCount
     * checks it before sending the user's token.
     */
    public IGI_PRIVACY_STATUS getPrivacyStatus() {
        return IGIDataManager.getPrivacyStatus(context);
    }

    public void setPrivacyStatus(IGI_PRIVACY_STATUS privacyStatus) {
        IGIDataManager.storePrivacyStatus(context, privacyStatus);
    }

    /**
     * Gated on the stored access token, so it can run before currentUser is set. updateCurrentUser
     * depends on this, because it calls this method right after storing the token.
     */
    public void updateDeviceToken(String token, final IGIManagerCallback callback) {
        if (!isInitialized()) {
            if (callback != null) {
                callback.responseReceived(null, notInitializedError());
            }
            return;
        }

        if (IGIDataManager.hasAccessToken(context)) {
            IGIAPIClient.getInstance().updateDeviceToken(IGIDataManager.getAccessToken(context), token, new IGIAPICallback() {
                        @Override
                        public void responseReceived(Object response, Error error) {
                            // The token is recorded as uploaded only on success, which is what
                            // makes isFcmTokenChanged retry after a failure. The callback receives
                            // the response and error either way.
                            if (error == null) {
                                trackEvent("user_device_token_added");
                                IGIDataManager.storeLastUploadedFcmToken(context, token);
                            }
                            callback.responseReceived(response, error);
                        }
                    }
            );
        }
        else {
            if (callback != null) {
                callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
            }
        }
    }

    /**
     * Requires the in-memory user, not just a stored token, and sends that user's access token.
     * The cached user and stored preferences are left unchanged here.
     */
    public void deleteAccount(IGIManagerCallback callback) {
        if (this.currentUser != null) {
            IGIAPIClient.getInstance().deleteAccount(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        trackEvent("user_account_deleted");
                        callback.responseReceived(response, null);
                    } else {
                        callback.responseReceived(null, error);
                    }

                }
            });
        }
        else {
            if (callback != null) {
                callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
            }
        }
    }

    /**
     * The access token is stored before the push-token check. updateDeviceToken is gated on a
     * stored token, so swapping these steps would make the first upload after login fail with a
     * session error.
     */
    private void updateCurrentUser(IGIUser user) {
        this.currentUser = user;
        IGIDataManager.storeAccessToken(this.context, user.accessToken);
        String token = IGIDataManager.getFcmToken(this.context);
        // Skips the upload when no push token has been stored or when the stored one matches the
        // last successful upload. Failures are only logged.
        if (!token.isEmpty() && isFcmTokenChanged(token)) {
            updateDeviceToken(token, new IGIManagerCallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error != null) {
                        Log.e("DEVICE_TOKEN_UPDATE", error.getLocalizedMessage());
                    }
                }
            });
        }
    }

    // Returns true if the payload was generated by igi and was handled successfully
    public boolean handleRemoteMessage(Bundle payload) {
        // Converts the Bundle to a map and reuses the map overload, so both entry points share the
        // same checks, analytics event and notification.
        return handleRemoteMessage(IGIUtils.bundleToMap(payload));
    }

    // Returns true if the payload comes from an igi deep link
    public boolean isIGIDeepLinkPayload(Bundle payload) {
        // Only the presence of the key matters; handleDeeplinkURL puts is_deep_link on every
        // intent it starts, and any value passes.
        if (payload == null)
            return false;

        return payload.containsKey("is_deep_link");
    }

    public boolean isIGIPayload(Bundle payload) {
        boolean result = false;
        // A payload counts as its own only when it has both a type and a message key and the type
        // is one of the 17 listed strings. For example, type winner_raffle passes and any unlisted
        // type fails.
        if (payload != null && payload.containsKey("type") && payload.containsKey("message")) {
            String type = payload.getString("type");
            if (type == null) {
                return false;
            }
            if (type.equals("new_item_available") || type.equals("new_auction") || type.equals("auction_placed") || type.equals("loser") || type.equals("bid_placed") || type.equals("out_bid") || type.equals("bid_reserve") || type.equals("end_bid") || type.equals("loser_bid") || type.equals("custom_notification") || type.equals("loser_recommended_buy") || type.equals("loser_recommended_auction") || type.equals("loser_recommended_bid") || type.equals("winner_auction") || type.equals("winner_bid") || type.equals("winner_raffle") || type.equals("not_set")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean shouldHandleRemoteMessage(Map<String, String> payload) {
        // Static, and unlike isIGIPayload it does not require a message key. The payload itself
        // must be non-null, because get is called on it directly.
        String type = payload.get("type");
        if (type == null) {
            return false;
        }
        // The same 17 type strings as isIGIPayload; a type added to one list has to be added to
        // the other for the two to agree.
        return type.equals("new_item_available") || type.equals("new_auction") || type.equals("auction_placed") || type.equals("loser") || type.equals("bid_placed") || type.equals("out_bid") || type.equals("bid_reserve") || type.equals("end_bid") || type.equals("loser_bid") || type.equals("custom_notification") || type.equals("loser_recommended_buy") || type.equals("loser_recommended_auction") || type.equals("loser_recommended_bid") || type.equals("winner_auction") || type.equals("winner_bid") || type.equals("winner_raffle") || type.equals("not_set");
    }

    public boolean handleDeeplinkURL(String url) {
        // Path: /platforms/{platform_id}/events/{event_id} or /platforms/{platform_id}/items/{item_type_id}/{item_id}
        if(isMetabiliaDeeplink(url)){
            // Recorded as soon as the URL matches the link prefix, before the path is validated,
            // so links rejected below are still counted.
            IGIManager.getInstance().trackEvent("deeplink_tapped");

            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if(path == null)
                return false;

            // The leading slash yields an empty first element. For /platforms/p1/events/e9 the
            // parts are "", "platforms", "p1", "events", "e9" (length 5), so index 3 selects the
            // branch and index 4 holds the event ID.
            String[] pathSegments = path.split("/");
            // String.split drops trailing empty parts, so /platforms/p1/events/ splits into only 4
            // parts and is rejected by the events branch below.
            if(pathSegments.length < 4)
                return false;
            String platformUniqueId = pathSegments[2];
            String metabilia_primary_segment = pathSegments[3]; // can be items|events

            if(metabilia_primary_segment.equals("events")){
                // An event link needs a fifth part for the event ID. A link that names events
                // without one returns false without starting anything.
                if(pathSegments.length < 5)
                    return false;
                trackEvent("opened_from_deeplink");

                String uniqueEventId = pathSegments[4];
                // For event ID e9 the channel name becomes igotit_event_channel_e9; it travels in
                // the intent next to the ID.
                String channelName = "igotit_event_channel_"+uniqueEventId;

                Log.i("BranchSDK_Tester", "event id " + uniqueEventId);
                Log.i("BranchSDK_Tester", "channel name " + channelName);

                // NEW_TASK is required when starting an activity from a context that may not be an
                // Activity. CLEAR_TOP brings an existing IGIMainActivity to the front instead of
                // stacking another one. The extra keys match what getFragmentForDeepLinkPayload
                // reads.
                Intent intent = new Intent(context, IGIMainActivity.class);
                intent.putExtra("is_deep_link", true);
                intent.putExtra("event_id", uniqueEventId);
                intent.putExtra("channel_name", channelName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            }
            else if(metabilia_primary_segment.equals("items")){
                // An item link needs six parts. For example, /platforms/p1/items/2/77 gives type
                // ID 2 at index 4 and item ID 77 at index 5.
                if(pathSegments.length < 6)
                    return false;
                trackEvent("opened_from_deeplink");

                String metabilia_item_type_id = pathSegments[4];
                String event_item_id = pathSegments[5];
                // May be null when the numeric type ID matches none of the resources. The intent
                // then carries a null item_type, and getFragmentForDeepLinkPayload returns null
                // for it.
                String item_type = itemType(metabilia_item_type_id);

                Log.i("BranchSDK_Tester", "item type id " + metabilia_item_type_id);
                Log.i("BranchSDK_Tester", "event item id " + event_item_id);

                // Built the same way as the event intent, but with item extras instead of event
                // extras. getFragmentForDeepLinkPayload uses whichever pair is present.
                Intent intent = new Intent(context, IGIMainActivity.class);
                intent.putExtra("is_deep_link", true);
                intent.putExtra("item_type", item_type);
                intent.putExtra("item_id", event_item_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    private boolean isMetabiliaDeeplink(String url){
        // Matches the prefix anywhere in the string, not only at the start. The URL must be
        // non-null.
        return url.contains("https://links.example/platforms/");
    }

    /**
     * Translates a numeric type ID into the matching item-type name, comparing both against string
     * resources. The first equal pair wins, and null is returned when none match.
     * getItemDetailFragment later compares the returned name against the same resources.
     */
    public String itemType(String metabilia_item_type_id){

        if(metabilia_item_type_id.equals(context.getString(R.string.ItemTypeBuyOnlyInt))){
            return context.getString(R.string.ItemTypeBuyOnly);
        }
        else if(metabilia_item_type_id.equals(context.getString(R.string.ItemTypeBidOnlyInt))){
            return context.getString(R.string.ItemTypeBidOnly);
        }
        else if(metabilia_item_type_id.equals(context.getString(R.string.ItemTypeAuctionInt))){
            return context.getString(R.string.ItemTypeAuction);
        }
        else if(metabilia_item_type_id.equals(context.getString(R.string.ItemTypeRaffleInt))){
            return context.getString(R.string.ItemTypeRaffle);
        }
        else if(metabilia_item_type_id.equals(context.getString(R.string.ItemTypeDiscountInt))){
            return context.getString(R.string.ItemTypeDiscount);
        }
        return null;
    }

    // Shows a notification for the payload; returns true if it carried a type and a message
    public boolean handleRemoteMessage(Map<String, String> payload) {

        // Recorded on every call, before any check, so payloads from other senders and ones
        // without a message are counted too.
        trackEvent("push_notification_tapped");
        boolean result = false;
        // Both keys must be present with non-null values; otherwise nothing is shown and false is
        // returned.
        if (payload.containsKey("type") && payload.containsKey("message")) {
            String type = payload.get("type");
            String msg = payload.get("message");
            if (type == null || msg == null) {
                return false;
            }

            // Both stay empty for types outside the two groups below, such as winner_auction,
            // winner_raffle or not_set, so those notifications carry empty item extras.
            String event_item_id = "";
            String item_type = "";

            if (type.equals("new_item_available") || type.equals("new_auction") || type.equals("auction_placed") || type.equals("loser") || type.equals("bid_placed") || type.equals("out_bid") || type.equals("bid_reserve") || type.equals("end_bid") || type.equals("loser_bid") || type.equals("custom_notification")) {
                // For the first ten types the target item comes straight from the payload's
                // event_item_id and item_type.
                event_item_id = payload.get("event_item_id");
                item_type = payload.get("item_type");

            } else if (type.equals("loser_recommended_buy") || type.equals("loser_recommended_auction") || type.equals("loser_recommended_bid")) {
                // Every recommendation type opens a buy-only detail for the recommended item. A
                // loser_recommended_auction payload is therefore shown as a buy-only item, not an
                // auction.
                event_item_id = payload.get("recommended_event_item_id");
                item_type = context.getString(R.string.ItemTypeBuyOnly);

            }

            // show default notification
            sendNotification(type, event_item_id, item_type, msg);
            // Any type string with a message gets a notification and true, not only the 17 that
            // isIGIPayload accepts, because only key presence is checked here.
            result = true;
        }

        return result;
    }

    private void sendNotification(String type, String eventItemId, String itemType, String messageBody) {
        // NotificationChannel needs Android 8.0 or later. Re-creating a channel that already
        // exists with the same ID does not reset the settings the user has changed, so running
        // this on each message does not override them.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = new NotificationChannel("igi_channel_01", "igi_channel", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("igi channel");
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.setVibrationPattern(new long[]{500});
        notificationChannel.enableVibration(true);
        notificationManager.createNotificationChannel(notificationChannel);

        // Must use the same channel ID as the channel created above; on Android 8.0 and later,
        // notifications on a channel that does not exist are not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "igi_channel_01");

        // These extras carry the payload to IGIMainActivity; getFragmentForPushPayload reads the
        // type, event_item_id and item_type keys back.
        Intent intent = new Intent(context, IGIMainActivity.class);
        intent.setAction(IGI_NOTIFICATION_ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", type);
        intent.putExtra("message", messageBody);
        intent.putExtra("event_item_id", eventItemId);
        intent.putExtra("item_type", itemType);

        PendingIntent pendingIntent;
        // Android 12 and later require a mutability flag on every PendingIntent. Request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras with the
        // latest message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0 , intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0 , intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notificationBuilder.setContentIntent(pendingIntent);

        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("Collectibles App")
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(messageBody)
                .setContentInfo(null);

        // The fixed ID 1 means each new message replaces the notification already shown instead of
        // adding another.
        notificationManager.notify(/*notification id*/1, notificationBuilder.build());
    }

    // Builds an alert whose "View" button hands the fragment for the push payload to the callback
    @Deprecated
    public AlertDialog.Builder getAlertPrompt(Activity activity, Bundle payload, final IGIViewNotificationItemCallback callback) {
        // The fragment is resolved only when View is tapped, so opened_from_push_notification is
        // recorded on that tap. When no fragment can be built, View simply dismisses the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                .setTitle("Alert!")
                .setMessage(payload.getString("message"))
                .setPositiveButton("View", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            Fragment fragment = getFragmentForPushPayload(payload);
                            if (fragment != null) {
                               callback.onViewItemClick(fragment);
                            }
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return alert;
    }

    // Returns an IGIItemsExploreFragment or IGIBaseDetailViewFragment as per the deep link payload
    public Fragment getFragmentForDeepLinkPayload(Bundle payload) {
        // Event extras take priority. Both event_id and channel_name must be present for a
        // collection, or both item_type and item_id for an item detail; otherwise null is
        // returned.
        String event_id = payload.getString("event_id");
        String channel_name = payload.getString("channel_name");
        String item_type = payload.getString("item_type");
        String item_id = payload.getString("item_id");

        if (event_id != null && channel_name != null) {
            IGIEventObject event = new IGIEventObject();
            // Deep links carry no event title, so the collection screen receives this fixed title
            // along with the ID and channel.
            event.title = "Collection";
            event.ID = event_id;
            event.channelName = channel_name;
            return IGIManager.getInstance().getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST.IGI_ITEMS_LIST_EVENT, event);
        } else if (item_type != null && item_id != null) {
            // item_type here is the name written by handleDeeplinkURL via itemType, which is the
            // form getItemDetailFragment compares against.
            return IGIManager.getInstance().getItemDetailFragment(item_id, item_type);
        }
        return null;
    }

    // Returns an IGIAccountHistoryFragment, IGIEventsFragment or IGIBaseDetailViewFragment as per the push payload
    public Fragment getFragmentForPushPayload(Bundle payload) {
        // Recorded on every call, even when the payload has no type and null is returned.
        IGIManager.getInstance().trackEvent("opened_from_push_notification");

        if (payload.containsKey("type")) {
            String type = payload.getString("type");

            // Only winner_auction and winner_bid open account history. winner_raffle falls through
            // to the item branch, where notifications built by sendNotification carry empty
            // extras, so getItemDetailFragment returns null.
            if (type.equals("winner_auction") || type.equals("winner_bid")) {
                return IGIManager.getInstance().getAccountHistoryFragment();
            } else if (type.equals("not_set")) {
                // not_set opens the events list instead of an item.
                return IGIManager.getInstance().getEventsFragment();
            } else {
                String eventItemId = payload.getString("event_item_id");
                String itemType = payload.getString("item_type");
                return IGIManager.getInstance().getItemDetailFragment(eventItemId, itemType);
            }
        }
        return null;
    }

    /**
     * Compares the type name against string resources, and the first match decides the fragment.
     * Only the ID is placed on a new item object. An unmatched name, such as an empty string,
     * returns null. itemType must be non-null.
     */
    public IGIBaseDetailViewFragment getItemDetailFragment(String eventItemId, String itemType) {
        IGIBaseDetailViewFragment fragment = null;
        if (itemType.equals(context.getString(R.string.ItemTypeBidOnly))) {
            IGIBidItem item = new IGIBidItem();
            item.ID = eventItemId;
            fragment = IGIManager.getInstance().getBidItemDetailFragmentForItem(item);
        } else if (itemType.equals(context.getString(R.string.ItemTypeBuyOnly))) {

            IGIBuyItem item = new IGIBuyItem();
            item.ID = eventItemId;
            fragment = IGIManager.getInstance().getBuyItemDetailFragmentForItem(item);
        } else if (itemType.equals(context.getString(R.string.ItemTypeAuction))) {

            IGIAuctionItem item = new IGIAuctionItem();
            item.ID = eventItemId;
            fragment = IGIManager.getInstance().getAuctionItemDetailFragmentForItem(item);
        } else if (itemType.equals(context.getString(R.string.ItemTypeRaffle))) {

            IGIRaffleItem item = new IGIRaffleItem();
            item.ID = eventItemId;
            fragment = IGIManager.getInstance().getRaffleItemDetailFragmentForItem(item);
        } else if (itemType.equals(context.getString(R.string.ItemTypeDiscount))) {
            IGIDiscountItem item = new IGIDiscountItem();
            item.ID = eventItemId;
            fragment = IGIManager.getInstance().getDiscountItemDetailFragmentForItem(item);
        }
        return fragment;
    }

    /**
     * The session gate here is a stored access token, and the request sends that stored token. A
     * successful response replaces the cached user.
     */
    public void stripeSellerOnboarding(String firstName, String lastName, String street1, String street2, String city, String state, String zipCode, Date dob, String phoneNumber, String country, String accountNumber, String routingNumber, final IGIManagerCallback callback) {

        // Account and routing numbers pass through as given, with no checks here. There is also no
        // isInitialized check, only the stored token.
        if (IGIDataManager.hasAccessToken(context)) {
            IGIAPIClient.getInstance().stripeSellerOnboarding(
                    IGIDataManager.getAccessToken(context),
                    firstName,
                    lastName,
                    street1,
                    street2,
                    city,
                    state,
                    zipCode,
                    dob,
                    phoneNumber,
                    country,
                    accountNumber,
                    routingNumber,
                    new IGIAPICallback() {
                        @Override
                        public void responseReceived(Object response, Error error) {
                            if (response != null) {
                                IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                                IGIManager.getInstance().trackEvent("user_stripe_seller_onboarding_done");
                            }
                            callback.responseReceived(response, error);
                        }
                    });
        } else {
            if (callback != null) {
                callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
            }
        }
    }

    /**
     * Gated on the stored access token rather than currentUser, and forwards the response and
     * error unchanged.
     */
    public void instantShipSurprise(String transactionRequestId, final IGIManagerCallback callback) {
        if (IGIDataManager.hasAccessToken(context)) {
            IGIAPIClient.getInstance().instantShipSurprise(IGIDataManager.getAccessToken(context), transactionRequestId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            if (callback != null) {
                callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
            }
        }
    }

    /**
     * Needs neither initialization nor a session; the certificate ID alone is sent and the result
     * is passed straight back.
     */
    public void certificateVerification(String certificateId, final IGIManagerCallback callback) {
        IGIAPIClient.getInstance().certificateVerification(certificateId, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    /**
     * Sends the stored access token along with the given user ID and relays the result unchanged.
     */
    public void mysteryCreditBalance(String mysteryUserId, final IGIManagerCallback callback) {
        if (IGIDataManager.hasAccessToken(context)) {
            IGIAPIClient.getInstance().mysteryCreditBalance(IGIDataManager.getAccessToken(context), mysteryUserId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            if (callback != null) {
                callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
            }
        }
    }

    /**
     * Same stored-token gate as instantShipSurprise; only the API call differs.
     */
    public void instantRevealNow(String transactionRequestId, final IGIManagerCallback callback) {
        if (IGIDataManager.hasAccessToken(context)) {
            IGIAPIClient.getInstance().instantRevealNow(IGIDataManager.getAccessToken(context), transactionRequestId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            if (callback != null) {
                callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
            }
        }
    }

    /**
     * Subject, body and the file with its type are forwarded as given, with no session beyond the
     * stored token.
     */
    public void zendeskRequest(String subject, String body, String file, String fileType, final IGIManagerCallback callback) {
        if (IGIDataManager.hasAccessToken(context)) {
            IGIAPIClient.getInstance().zendeskRequest(IGIDataManager.getAccessToken(context), subject, body, file, fileType, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            if (callback != null) {
                callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
            }
        }
    }

    /**
     * Gated on the stored token. A returned user replaces the cached one before the callback, so
     * the profile screens read fresh fields.
     */
    public void updateUserProfile(String firstName, String lastName, Date dob, String city, String state, final IGIManagerCallback callback) {
        if (IGIDataManager.hasAccessToken(context)) {
            IGIAPIClient.getInstance().updateUserProfile(
                    IGIDataManager.getAccessToken(context),
                    firstName,
                    lastName,
                    dob,
                    city,
                    state,
                    new IGIAPICallback() {
                        @Override
                        public void responseReceived(Object response, Error error) {
                            if (response != null) {
                                IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                                IGIManager.getInstance().trackEvent("user_profile_updated");
                            }
                            callback.responseReceived(response, error);
                        }
                    });
        } else {
            if (callback != null) {
                callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
            }
        }
    }

    /**
     * Requires the in-memory user and sends its token. Unlike the stored-token methods above, this
     * fails right after a restart until the profile has been loaded.
     */
    public void getUserCreditBalance(final IGIManagerCallback callback) {
        if (this.currentUser != null) {
            IGIAPIClient.getInstance().getUserCreditBalance(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    /**
     * Gated on initialization only, so events can be listed before anyone logs in.
     */
    public void getAllEvents(final IGIManagerCallback callback) {
        if (!isInitialized()) {
            if (callback != null) {
                callback.responseReceived(null, notInitializedError());
            }
            return;
        }

        IGIAPIClient.getInstance().getAllEvents(new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    /**
     * Passes an empty string as the first argument rather than any user token, along with the page
     * and page size the caller chose.
     */
    public void getAllItemsForEvent(String eventId, final int page, final int pageSize, IGIManagerCallback callback) {
        if (!isInitialized()) {
            if (callback != null) {
                callback.responseReceived(null, notInitializedError());
            }
            return;
        }

        IGIAPIClient.getInstance().getItemsForEvent("", eventId, page, pageSize, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    /**
     * No initialization or session check; initialize calls it only when the settings enable ads.
     */
    public void getAds(IGIManagerCallback callback) {
        IGIAPIClient.getInstance().getAds(new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    /**
     * Null when no ads are loaded. Logged-in users can get any ad, while anonymous users get only
     * ads not marked third-party, or null if every ad is third-party.
     */
    public IGIAdvertisement getAdvertisement() {
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        if (currentUser != null) {
            // user is logged in, so anything goes.
            int random = (int)(Math.random() * ads.size());
            return ads.get(random);
        } else {
            // Built fresh on each call, so the stored ads list keeps all its entries and its
            // order.
            List<IGIAdvertisement> filtered_ds_series = new ArrayList<IGIAdvertisement>();
            for (IGIAdvertisement ad : ads) {
                if (!ad.isThirdParty) {
                    filtered_ds_series.add(ad);
                }
            }
            // user is NOT logged in, return only from ads that are not third party
            if (!filtered_ds_series.isEmpty()) {
                int random = (int)(Math.random() * filtered_ds_series.size());
                return filtered_ds_series.get(random);
            }
            return null;
        }
    }

    /**
     * Picks uniformly among interstitial ads, whether or not a user is logged in. It returns null
     * when there are none.
     */
    public IGIAdvertisement getInterstitialAdvertisement() {
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        List<IGIAdvertisement> interstitial_ds_series = new ArrayList<IGIAdvertisement>();
        for (IGIAdvertisement ad : ads) {
            if (ad.isInterstitial) {
                interstitial_ds_series.add(ad);
            }
        }

        if (!interstitial_ds_series.isEmpty()) {
            int random = (int)(Math.random() * interstitial_ds_series.size());
            return interstitial_ds_series.get(random);
        }

        return null;
    }

    /**
     * Returns null when no ads are loaded, but an empty list when ads exist and all of them are
     * interstitial, so callers must handle both.
     */
    public ArrayList<IGIAdvertisement> getNonInterstitialAds() {
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        ArrayList<IGIAdvertisement> non_interstitial_ds_series = new ArrayList<IGIAdvertisement>();
        for (IGIAdvertisement ad : ads) {
            if (!ad.isInterstitial) {
                non_interstitial_ds_series.add(ad);
            }
        }

        // Sorts the new list by the ads' own natural ordering; the stored ads list is not
        // reordered.
        Collections.sort(non_interstitial_ds_series);

        return non_interstitial_ds_series;
    }

    public void loadFilters(String eventId, final IGIManagerCallback callback) {
        // The token is optional: logged-out callers send null and the request is still made.
        String currentAccessToken = getInstance().currentUser != null ? getInstance().currentUser.accessToken : null;
        IGIAPIClient.getInstance().getEventItemFilters(currentAccessToken, eventId, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }


    /**
     * Sends the user's token when one is cached and null otherwise. Every filter value is
     * forwarded as given.
     */
    public void getItemsForEvents(Integer itemType, String eventId, String location, String lowerPrice, String upperPrice, String sortBy, String searchedText, final int page, final int pageSize, final IGIManagerCallback callback) {
        String currentAccessToken = getInstance().currentUser != null ? getInstance().currentUser.accessToken : null;

        IGIAPIClient.getInstance().getEventItems(itemType, currentAccessToken, eventId, location, lowerPrice, upperPrice, sortBy, searchedText, page, pageSize, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    public void getItemsByFilter(Integer itemType, String eventId, String location, String lowerPrice, String upperPrice, String sortBy, String searchedText, final int page, final int pageSize, final IGIManagerCallback callback) {
        // Same request as getItemsForEvents with the same argument order; the two names lead to
        // one code path.
        getItemsForEvents(itemType, eventId, location,lowerPrice,upperPrice,sortBy,searchedText, page, pageSize,callback);
    }

    public void getPartnerItems(String partnerId, Integer itemType,String location, String lowerPrice, String upperPrice, String sortBy, String searchedText, final int page, final int pageSize, final IGIManagerCallback callback){
        // Same optional-token rule as getItemsForEvents, but the request is scoped to a partner ID
        // instead of an event.
        String currentAccessToken = getInstance().currentUser != null ? getInstance().currentUser.accessToken : null;

        IGIAPIClient.getInstance().getPartnerItems(currentAccessToken, partnerId, itemType, location, lowerPrice, upperPrice, sortBy, searchedText, page, pageSize, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });

    }

    public void getPointsBasedItems(final int page, final int pageSize, IGIManagerCallback callback){
        // The points-based, live and won giveaway lists that follow use the same optional token
        // and paging pass-through.
        String currentAccessToken = getInstance().currentUser != null ? getInstance().currentUser.accessToken : null;

        IGIAPIClient.getInstance().getPointsBasedItems(currentAccessToken, page, pageSize, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    public void getLiveGiveawayItems(final int page, final int pageSize, IGIManagerCallback callback) {
        String currentAccessToken = getInstance().currentUser != null ? getInstance().currentUser.accessToken : null;

        IGIAPIClient.getInstance().getLiveGiveawayItems(currentAccessToken, page, pageSize, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    public void getWonGiveawayItems(final int page, final int pageSize, IGIManagerCallback callback) {
        String currentAccessToken = getInstance().currentUser != null ? getInstance().currentUser.accessToken : null;

        IGIAPIClient.getInstance().getWonGiveawayItems(currentAccessToken, page, pageSize, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }


    public void getItemDetail(String itemId, String itemType, IGIManagerCallback callback){
        String currentAccessToken = getInstance().currentUser != null ? getInstance().currentUser.accessToken : null;

        IGIAPIClient.getInstance().getItemDetail(currentAccessToken, itemId, itemType, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    public void getMysteryItemComponents(String eventItemId, IGIManagerCallback callback) {
        // Sends only the item ID, never a user token, so the result does not depend on who is
        // logged in.
        IGIAPIClient.getInstance().getMysteryItemComponents(eventItemId, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    public void getLeaderboard(IGIManagerCallback callback) {
        // Leaderboard and total points both send the optional token, null when logged out, and
        // relay the result unchanged.
        String currentAccessToken = getInstance().currentUser != null ? getInstance().currentUser.accessToken : null;
        IGIAPIClient.getInstance().getLeaderboard(currentAccessToken, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    public void getUserTotalPoints(IGIManagerCallback callback) {
        String currentAccessToken = getInstance().currentUser != null ? getInstance().currentUser.accessToken : null;
        IGIAPIClient.getInstance().getUserTotalPoints(currentAccessToken, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    public void claimDiscount(String requestId, final IGIManagerCallback callback) {
        // This and the calls that follow require the in-memory user and report a session error
        // through a callback that must be non-null.
        if (currentUser != null) {
            IGIAPIClient.getInstance().claimDiscount(currentUser.accessToken, requestId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void updateWatchCount(String eventItemId, IGIManagerCallback callback) {
        // Sends the user's token only when a user is cached and the stored privacy status is
        // opt-in; in every other case the view is counted with a null token.
        String currentAccessToken = getInstance().currentUser != null && getPrivacyStatus() == IGI_PRIVACY_STATUS.IGI_PRIVACY_STATUS_OPT_IN ? currentUser.accessToken : null;
        IGIAPIClient.getInstance().updateWatchCount(currentAccessToken, eventItemId, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                callback.responseReceived(response, error);
            }
        });
    }

    public void addToWishList(String eventItemId, final IGIManagerCallback callback) {
        if (currentUser != null) {
            // Adding, removing and listing wish-list items all use currentUser's token and pass
            // responses back unchanged.
            IGIAPIClient.getInstance().addToWishList(currentUser.accessToken, eventItemId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void removeFromWishList(String eventItemId, final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().removeFromWishList(currentUser.accessToken, eventItemId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void getWishListItems(final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().getWishListItems(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void updateUserShipmentAddress(IGIAddress address, final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().updateUserShippingAddress(currentUser.accessToken, address, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    // A returned user, which carries the new address, replaces the cached one. No
                    // analytics event is recorded here.
                    if (response != null) {
                        IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                    }
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void joinAuction(String eventItemId, boolean paymentAuthEnabled, final IGIManagerCallback callback) {
        if (currentUser != null) {
            // paymentAuthEnabled is passed to the API as given; nothing here checks
            // hasUserAuthorizedPayment first.
            IGIAPIClient.getInstance().joinAuction(currentUser.accessToken, eventItemId, paymentAuthEnabled, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void bidOnItem(String eventItemId, String amount, boolean paymentAuthEnabled, final IGIManagerCallback callback) {
        if (currentUser != null) {
            // The bid amount stays a string end to end; it is not parsed or range-checked here.
            IGIAPIClient.getInstance().bidOnItem(currentUser.accessToken, eventItemId, amount, paymentAuthEnabled, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void reservePriceBidOnItem(String eventItemId, boolean paymentAuthEnabled, final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().reservePriceBidOnItem(currentUser.accessToken, eventItemId, paymentAuthEnabled, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void maxBid(String eventItemId, String amount, final IGIManagerCallback callback) {
        if (currentUser != null) {
            // Like bidOnItem, but without the payment flag.
            IGIAPIClient.getInstance().maxBid(currentUser.accessToken, eventItemId, amount, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void joinRaffle(String eventItemId, String ticketQuantity, String ticketChoice, String amount, String dateOfPick, boolean paymentAuthEnabled, final IGIManagerCallback callback) {
        if (currentUser != null) {
            // Quantity, choice, amount and pick date all pass through as strings, unparsed.
            IGIAPIClient.getInstance().joinRaffle(currentUser.accessToken, eventItemId, ticketQuantity, ticketChoice, amount, dateOfPick, paymentAuthEnabled, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void buyNowBidItem(String eventItemId, boolean paymentAuthEnabled, final IGIManagerCallback callback) {
        if (currentUser != null) {
            // Buy-now on a bid item and a plain purchase use the same currentUser gate and relay
            // results unchanged.
            IGIAPIClient.getInstance().buyNowBidItem(currentUser.accessToken, eventItemId, paymentAuthEnabled, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void buyItem(String eventItemId, String quantity, boolean paymentAuthEnabled, final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().buyItem(currentUser.accessToken, eventItemId, quantity, paymentAuthEnabled, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    /**
     * @param uniqueEventId - null fetches all of the user's items
     */
    public void getMyItems(String uniqueEventId, final int page, final int pageSize, final IGIManagerCallback callback) {
        // A null uniqueEventId is passed through to the API, which getAllMyItems relies on.
        if (currentUser != null) {
            IGIAPIClient.getInstance().getMyItems(currentUser.accessToken, uniqueEventId, page, pageSize, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    /**
     * Fetches all of the user's items
     */
    public void getAllMyItems(final int page, final int pageSize, final IGIManagerCallback callback) {
        // Passes null for the event ID, so paging works the same as in getMyItems.
        getMyItems(null, page, pageSize, callback);
    }

    public void getAllMyBidItems(final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().getAllMyBidItems(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void createStripeEphemeralKey(final IGIManagerCallback callback) {
        if (currentUser != null) {
            // The second argument is a fixed API version string sent with every request. The
            // success response is cast to JSONObject and must hold stripe_customer_id and secret.
            IGIAPIClient.getInstance().createStripeEphemeralKey(currentUser.accessToken, "2020-08-27", new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        JSONObject responseObject = (JSONObject) response;
                        try {
                            String ephemeralKeySecret = responseObject.getString("secret");
                            // The customer ID and secret are wrapped in a CustomerEphemeralKey,
                            // and that object, not the raw JSON, is what the callback receives.
                            CustomerEphemeralKey key = CustomerEphemeralKey.create(responseObject.getString("stripe_customer_id"), ephemeralKeySecret);
                            callback.responseReceived(key, null);
                        } catch (JSONException e) {
                            // A missing key becomes an Error carrying the parser's message, so
                            // callers see one error channel for both network and parsing failures.
                            callback.responseReceived(null, new Error(e.getMessage()));
                        }
                    } else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void createStripeSetupIntent(final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().createStripeSetupIntent(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        JSONObject responseObject = (JSONObject) response;
                        try {
                            // Only the client_secret string is returned to the caller; the rest of
                            // the response is dropped.
                            String setupIntentSecret = responseObject.getString("client_secret");
                            callback.responseReceived(setupIntentSecret, null);
                        } catch (JSONException e) {
                            callback.responseReceived(null, new Error(e.getMessage()));
                        }
                    } else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void addStripeCard(String paymentMethodId, final IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().addStripeCard(currentUser.accessToken, paymentMethodId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    // A returned user, carrying the new payment details, refreshes the cache, so
                    // hasUserAuthorizedPayment reflects the added card straight away.
                    if (response != null) {
                        IGIManager.getInstance().updateCurrentUser((IGIUser) response);
                    }
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void reclaimEventItem(String eventId, String eventItemId, final IGIManagerCallback callback) {
        if (currentUser != null) {
            // Sends both the event ID and the event item ID with the user's token and relays the
            // result unchanged.
            IGIAPIClient.getInstance().reclaimEventItem(currentUser.accessToken, eventId, eventItemId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    callback.responseReceived(response, error);
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public boolean hasUserAuthorizedPayment() {
        // Treats a cached user with a Stripe customer ID as authorized; it returns false when
        // logged out.
        return currentUser != null && currentUser.stripeCustomerId != null;
    }

    public IGIAddress currentUserShippingAddress() {
       return currentUser == null ? null : currentUser.shippingAddress;
    }

    /**
     * Compares by ID only, and returns false when either user is null.
     */
    public boolean userIsCurrentUser(IGIUser user) { return user != null && currentUser != null && currentUser.ID.equals(user.ID); }

    public Fragment getEventsFragment() {
        return new IGIEventsFragment();
    }

    /**
     * The list type is stored by ordinal, so the explore fragment must decode with the same enum
     * order. A null event sends only LIST_TYPE.
     */
    public Fragment getItemsExploreFragmentForEvent(IGIItemsExploreFragment.IGI_ITEMS_LIST listType, IGIEventObject event) {
        IGIItemsExploreFragment exploreFragment = new IGIItemsExploreFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("LIST_TYPE", listType.ordinal());
        if (event != null) {
            bundle.putString("EVENT_ID", event.ID);
            bundle.putString("EVENT_NAME", event.title);
            bundle.putString("CHANNEL_NAME", event.channelName);
        }

        exploreFragment.setArguments(bundle);
        return exploreFragment;
    }

    public IGIBaseDetailViewFragment getBuyItemDetailFragmentForItem(IGIBuyItem item) {
        IGIBuyItemDetailFragment fragment = new IGIBuyItemDetailFragment();
        Bundle bundle = new Bundle();
        // Only the ID travels in the arguments, under item_id; the other detail builders below use
        // the same key.
        bundle.putString("item_id", item.ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGIBaseDetailViewFragment getBidItemDetailFragmentForItem(IGIBidItem item) {
        IGIBidItemDetailFragment fragment = new IGIBidItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGIBaseDetailViewFragment getAuctionItemDetailFragmentForItem(IGIAuctionItem item) {
        IGIAuctionItemDetailFragment fragment = new IGIAuctionItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGIBaseDetailViewFragment getRaffleItemDetailFragmentForItem(IGIRaffleItem item) {
        IGIRaffleItemDetailFragment fragment = new IGIRaffleItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGIBaseDetailViewFragment getDiscountItemDetailFragmentForItem(IGIDiscountItem item) {
        IGIDiscountItemDetailFragment fragment = new IGIDiscountItemDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("item_id", item.ID);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGICurrentActivityFragment getCurrentActivityFragment() {
        return new IGICurrentActivityFragment();
    }

    public IGIAccountHistoryFragment getAccountHistoryFragment() {
        return new IGIAccountHistoryFragment();
    }

    public IGIReceiptFragment getReceiptFragment(IGIRequestItem item) {
        IGIReceiptFragment fragment = new IGIReceiptFragment();
        Bundle bundle = new Bundle();
        // putSerializable needs the item to be Serializable. The receipt, support-ticket and offer
        // builders all use the request_item key.
        bundle.putSerializable("request_item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGIAuthenticityDetailFragment getAuthenticityDetailFragment(IGIAuthenticItem item) {
        IGIAuthenticityDetailFragment fragment = new IGIAuthenticityDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("authentic_item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGICreateSupportTicketFragment getCreateSupportTicketFragment(IGIRequestItem item) {
        IGICreateSupportTicketFragment fragment = new IGICreateSupportTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGIItemOfferFragment getItemOfferFragment(IGIRequestItem item) {
        IGIItemOfferFragment fragment = new IGIItemOfferFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("request_item", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGITransactionHistoryFragment getTransactionHistoryFragment(ArrayList<IGITransaction> transactions) {
        IGITransactionHistoryFragment fragment = new IGITransactionHistoryFragment();
        Bundle bundle = new Bundle();
        // The list is stored as a Serializable under transactions, so its elements must be
        // Serializable too.
        bundle.putSerializable("transactions", transactions);
        fragment.setArguments(bundle);
        return fragment;
    }

    public IGISettingsFragment getSettingsFragment() {
        return new IGISettingsFragment();
    }

    public IGIMoreFragment getMoreFragment() {
        return new IGIMoreFragment();
    }

    public IGIMarketplaceFragment getMarketplaceFragment() { return new IGIMarketplaceFragment(); }

    public IGIDigitalPortfolioFragment getDigitalPortfolioFragment() { return new IGIDigitalPortfolioFragment(); }

    public IGIRecentTransactionsFragment getRecentTransactionsFragment() { return new IGIRecentTransactionsFragment(); }

    public IGIMissionsFragment getMissionsFragment() { return new IGIMissionsFragment(); }

    public String host() {
        // The setting quadatro.host (a system property, e.g. "http://127.0.0.1:8090/") points the
        // client at another server.
        String hostSetting = System.getProperty("quadatro.host");
        // When the property is set, it is returned as is, ignoring mode and subdomain.
        if (hostSetting != null) {
            return hostSetting;
        }
        return sdkMode.equals(IGIManager.QUADATRO_PRODUCTION_MODE) ?
                String.format("https://%s.%s", subDomain, "api-prod.example/") :
                String.format("https://%s.%s", subDomain, "api-stage.example/");
    }

    // Logout user
    public void logOut() {
        // Tracked before the user is cleared, so the event still carries the user ID.
        trackEvent("user_logged_out");
        // Read before the preferences are cleared, so it can be written back afterwards and the
        // device keeps its push token.
        String token = IGIDataManager.getFcmToken(context);
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        // Clears every key in the app's default preferences file, not only the SDK's session keys;
        // apply updates the in-memory copy at once and writes to disk later.
        preferencesEditor.clear();
        preferencesEditor.apply();
        currentUser = null;
        // Written back after clear so a later login can upload it through updateCurrentUser
        // without waiting for a new token.
        IGIDataManager.storeFcmToken(context, token); // Do not reset fcm token
    }

    public void requestPasswordResetForEmail(String email, IGIManagerCallback callback) {
        // Needs no session or initialization check. The analytics event is recorded only when the
        // request succeeds.
        IGIAPIClient.getInstance().requestPasswordResetForEmail(email, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (error == null) {
                    IGIManager.getInstance().trackEvent("user_password_reset_requested");
                    callback.responseReceived(response, null);
                } else {
                    callback.responseReceived(null, error);
                }
            }
        });
    }

    public void enablePushNotifications(boolean enable, IGIManagerCallback callback) {
        if (currentUser != null) {
            // Sends the new push setting together with the cached email setting, so only the push
            // flag changes. The cached user's flags are not updated here.
            IGIAPIClient.getInstance().enableNotificationsAccessToken(currentUser.accessToken, enable, currentUser.emailNotificationsEnabled, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        if (enable)
                            IGIManager.getInstance().trackEvent("push_notifications_enabled");
                        else
                            IGIManager.getInstance().trackEvent("push_notifications_disabled");
                        callback.responseReceived(response, null);
                    } else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void enableEmailNotifications(boolean enable, IGIManagerCallback callback) {
        if (currentUser != null) {
            // The mirror of enablePushNotifications: the cached push flag goes along unchanged
            // while the email flag takes the new value.
            IGIAPIClient.getInstance().enableNotificationsAccessToken(currentUser.accessToken, currentUser.pushNotificationsEnabled, enable, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        if (enable)
                            IGIManager.getInstance().trackEvent("email_notifications_enabled");
                        else
                            IGIManager.getInstance().trackEvent("email_notifications_disabled");
                        callback.responseReceived(response, null);
                    } else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void getMarketplaceItemsWithCallback(IGIManagerCallback callback) {
        // No session or initialization check. The response is passed on only when there is no
        // error, and on error only the error is passed.
        IGIAPIClient.getInstance().getMarketplaceItemsWithCallback(new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (error == null) {
                    callback.responseReceived(response, null);
                } else {
                    callback.responseReceived(null, error);
                }
            }
        });
    }

    public void getRecentTransactionsWithCallback(IGIManagerCallback callback) {
        // Same error-or-response split as the marketplace request, also without a session check.
        IGIAPIClient.getInstance().getRecentTransactionsWithCallback(new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (error == null) {
                    callback.responseReceived(response, null);
                } else {
                    callback.responseReceived(null, error);
                }
            }
        });
    }

    public void getTransactionHistoryWithItemId(String currentAccessToken, String itemType, String itemId, long lastTimeStamp, IGIManagerCallback callback) {
        // The access token comes from the caller instead of currentUser, so this works with any
        // token and needs no cached user.
        IGIAPIClient.getInstance().getTransactionHistoryWithAccessToken(currentAccessToken, itemType, itemId, lastTimeStamp, new IGIAPICallback() {
            @Override
            public void responseReceived(Object response, Error error) {
                if (error == null) {
                    callback.responseReceived(response, null);
                }
                else {
                    callback.responseReceived(null, error);
                }
            }
        });
    }

    public void offerItemForTradeWithEventItemId(String eventItemId, String offeredEventId, String offeredPrice, String itemDescription, Date offerExpiryTime, Date tradeDate, IGIManagerCallback callback) {
        if (currentUser != null) {
            // Offer details and both dates are forwarded as given. On success the callback gets
            // only the response, on failure only the error.
            IGIAPIClient.getInstance().offerItemForTradeWithAccessToken(currentUser.accessToken, eventItemId, offeredEventId, offeredPrice, itemDescription, offerExpiryTime, tradeDate, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        callback.responseReceived(response, null);
                    }
                    else {
                        callback.responseReceived(null, error);
                    }

                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void getMyDigitalItemsWithCallback(IGIManagerCallback callback) {
        if (currentUser != null) {
            // Digital items, ownership checks, utility claims, offers, sales and account history
            // all follow this currentUser gate and error-or-response split.
            IGIAPIClient.getInstance().getMyDigitalItemsWithAccessToken(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        callback.responseReceived(response, null);
                    }
                    else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void isOwnerOfDigitalAssetWithSkuId(String skuId, IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().isOwnerOfDigitalAssetWithAccessToken(currentUser.accessToken, skuId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        callback.responseReceived(response, null);
                    }
                    else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void claimUtility(String serialId, String sauId, IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().claimUtilityWithAccessToken(currentUser.accessToken, serialId, sauId, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        callback.responseReceived(response, null);
                    }
                    else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void getUserOffers(IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().getUserOffers(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        callback.responseReceived(response, null);
                    }
                    else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void getMySales(IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().getMySales(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        callback.responseReceived(response, null);
                    }
                    else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public void getUserAccountHistory(IGIManagerCallback callback) {
        if (currentUser != null) {
            IGIAPIClient.getInstance().getUserAccountHistory(currentUser.accessToken, new IGIAPICallback() {
                @Override
                public void responseReceived(Object response, Error error) {
                    if (error == null) {
                        callback.responseReceived(response, null);
                    }
                    else {
                        callback.responseReceived(null, error);
                    }
                }
            });
        } else {
            callback.responseReceived(null, new Error("No valid user session found. Please login before using this function."));
        }
    }

    public String quantumLedgerExplorerUrl(String addressId) {
        return sdkMode.equals(IGIManager.QUADATRO_PRODUCTION_MODE) ? String.format("https://%s/ledger/%s", "api-prod.example", addressId) : String.format("https://%s/ledger/%s", "api-stage.example", addressId);
    }

    /**
     * Each track method forwards to the analytics manager only when a listener has been set, and
     * is otherwise a no-op.
     */
    public void trackPurchase(String eventName, IGIBuyItem item) {
        if (analyticsManager != null) {
            analyticsManager.trackPurchase(eventName, item);
        }
    }

    public void trackBid(String eventName, IGIItem item) {
        if (analyticsManager != null) {
            analyticsManager.trackBid(eventName, item);
        }
    }

    public void trackPromotion(String eventName, IGIRaffleItem item) {
        if (analyticsManager != null) {
            analyticsManager.trackPromotion(eventName, item);
        }
    }

    public void trackAddPayment() {
        if (analyticsManager != null) {
            analyticsManager.trackAddPayment();
        }
    }

    public void trackAddShipping() {
        if (analyticsManager != null) {
            analyticsManager.trackAddShipping();
        }
    }

    public void trackItemListSelection(IGIEventObject event) {
        if (analyticsManager != null) {
            analyticsManager.trackItemListSelection(event);
        }
    }

    public void trackItemSelection(IGIItem item) {
        if (analyticsManager != null) {
            analyticsManager.trackItemSelection(item);
        }
    }

    public void trackEvent(String eventName) {
        if (analyticsManager != null) {
            // currentUserId returns an empty string when logged out, but can return null when the
            // cached user's ID is null; this check turns both cases into an empty string.
            final String currentUserId = getInstance().currentUserId() == null ? "" : getInstance().currentUserId();

            final Bundle bundle = new Bundle();
            bundle.putString("user_id", currentUserId);

            analyticsManager.trackEvent(eventName, bundle);
        }
    }

    public void trackOfferForSaleWithItem(IGIItem item, double offerPrice) {
        if (analyticsManager != null) {
            final String currentUserId = getInstance().currentUserId() == null ? "" : getInstance().currentUserId();

            // The currency is fixed to USD and the price is sent as a double, whatever currency
            // the item uses.
            final Bundle bundle = new Bundle();
            bundle.putString("user_id", currentUserId);
            bundle.putString("item_id", item.getSkuId());
            bundle.putString("item_title", item.title);
            bundle.putString("category", item.category);
            bundle.putDouble("offer_price", offerPrice);
            bundle.putString("currency", "USD");

            analyticsManager.trackEvent("item_offered_for_sale", bundle);
        }
    }

    public void trackTradableClaimed(IGIItem item) {
        if (analyticsManager != null) {
            final String currentUserId = getInstance().currentUserId() == null ? "" : getInstance().currentUserId();

            final Bundle bundle = new Bundle();
            bundle.putString("user_id", currentUserId);
            // The item ID is taken from getSkuId rather than a plain ID field, in the same way as
            // the offer event above.
            bundle.putString("item_id", item.getSkuId());
            bundle.putString("item_title", item.title);
            bundle.putString("category", item.category);

            analyticsManager.trackEvent("item_tradable_claimed", bundle);
        }
    }

    public void trackIssueReported(String itemId) {
        if (analyticsManager != null) {
            final String currentUserId = getInstance().currentUserId() == null ? "" : getInstance().currentUserId();

            final Bundle bundle = new Bundle();
            bundle.putString("user_id", currentUserId);
            // The given ID goes out under request_id, not item_id.
            bundle.putString("request_id", itemId);

            analyticsManager.trackEvent("item_issue_reported", bundle);
        }
    }

    public void trackShipMysteryBox(String itemId, String mysteryItemId) {
        if (analyticsManager != null) {
            final String currentUserId = getInstance().currentUserId() == null ? "" : getInstance().currentUserId();

            final Bundle bundle = new Bundle();
            bundle.putString("user_id", currentUserId);
            // The mystery-box events send the request under request_id and the box item under
            // item_id; only the event name differs between ship, reveal and redeem.
            bundle.putString("request_id", itemId);
            bundle.putString("item_id", mysteryItemId);

            analyticsManager.trackEvent("mystery_box_shipped", bundle);
        }
    }

    public void trackRevealMysteryBox(String itemId, String mysteryItemId) {
        if (analyticsManager != null) {
            final String currentUserId = getInstance().currentUserId() == null ? "" : getInstance().currentUserId();

            final Bundle bundle = new Bundle();
            bundle.putString("user_id", currentUserId);
            bundle.putString("request_id", itemId);
            bundle.putString("item_id", mysteryItemId);

            analyticsManager.trackEvent("mystery_box_revealed", bundle);
        }
    }

    public void trackRedeemMysteryBox(String itemId, String mysteryItemId) {
        if (analyticsManager != null) {
            final String currentUserId = getInstance().currentUserId() == null ? "" : getInstance().currentUserId();

            final Bundle bundle = new Bundle();
            bundle.putString("user_id", currentUserId);
            bundle.putString("request_id", itemId);
            bundle.putString("item_id", mysteryItemId);

            analyticsManager.trackEvent("mystery_box_redeemed_for_credit", bundle);
        }
    }

    public void trackViewMysteryBoxComponents(String mysteryItemId) {
        if (analyticsManager != null) {
            final String currentUserId = getInstance().currentUserId() == null ? "" : getInstance().currentUserId();

            final Bundle bundle = new Bundle();
            bundle.putString("user_id", currentUserId);
            // Only the item ID is sent, with no request ID.
            bundle.putString("item_id", mysteryItemId);

            analyticsManager.trackEvent("mystery_box_components_viewed", bundle);
        }
    }

    public void trackAdEvent(String eventName, IGIAdvertisement ad) {
        if (analyticsManager != null) {
            final String currentUserId = getInstance().currentUserId() == null ? "" : getInstance().currentUserId();

            final Bundle bundle = new Bundle();
            bundle.putString("user_id", currentUserId);
            // The ad must have a non-null ID, because toString is called on it directly. The event
            // name comes from the caller, unlike the fixed names above.
            bundle.putString("ad_id", ad.ID.toString());
            bundle.putString("ad_type", ad.adType);
            bundle.putString("ad_title", ad.title);

            analyticsManager.trackEvent(eventName, bundle);
        }
    }
}
