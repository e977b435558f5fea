/*
 * Turns each backend operation of the library into an asynchronous method. Each public method
 * builds its parameters, adding the api key read from IGIManager at call time in all but two
 * methods, and enqueues a call on the Retrofit-generated IGIAPIService. The call returns the raw
 * body text, which org.json parses into model objects, typed lists, a two-element result with
 * pagination, or a bare JSONObject. That value reaches the caller as the first argument of
 * IGIAPICallback.responseReceived, with an Error as the second argument on failure. HTTP error
 * statuses yield an Error from the first entry of the body's errors array; transport failures
 * yield one from the throwable's message. The single shared instance fixes its base URL when
 * built, so resetInstance must run before getInstance whenever the host changes.
 */
package quadatro.webservices;

import android.provider.Settings;

import androidx.annotation.NonNull;

import com.igotitinc.igilibraryv2.R;

import quadatro.model.IGIAddress;
import quadatro.model.IGIAdvertisement;
import quadatro.model.IGIAuctionItem;
import quadatro.model.IGIAuthenticItem;
import quadatro.model.IGIBidItem;
import quadatro.model.IGIBuyItem;
import quadatro.model.IGIDiscountItem;
import quadatro.model.IGIEventObject;
import quadatro.model.IGIItem;
import quadatro.model.IGIItemFilter;
import quadatro.model.IGILeaderboardUser;
import quadatro.model.IGILoyaltyPoints;
import quadatro.model.IGIManager;
import quadatro.model.IGIMysteryComponent;
import quadatro.model.IGIPagination;
import quadatro.model.IGIRaffleItem;
import quadatro.model.IGIRequestItem;
import quadatro.model.IGITransaction;
import quadatro.model.IGIUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds one service proxy and offers one method per endpoint. Every method returns void, so
 * results, including every failure, reach the caller only through the IGIAPICallback passed in. On
 * Android, Retrofit's default executor runs those callbacks on the main thread.
 */
public class IGIAPIClient {
    /**
     * Created on the first getInstance call; resetInstance sets it back to null so the next access
     * rebuilds the client from IGIManager's current settings.
     */
    private static IGIAPIClient sharedInstance;

    /**
     * Proxy whose methods each map to one endpoint; every call made through it here is typed
     * Call<String>, so bodies arrive as unparsed text and all JSON handling happens in this class.
     */
    private IGIAPIService service;

    /**
     * Private so instances come only from getInstance. It builds OkHttp with IGIHttpInterceptor
     * applied to every request, then binds Retrofit to the host IGIManager reports at this moment;
     * later host changes are not seen until resetInstance.
     */
    private IGIAPIClient() {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new IGIHttpInterceptor()).build();
        // Converter order matters: Retrofit uses the first factory that accepts a type.
        // ScalarsConverterFactory must come before MoshiConverterFactory so that Call<String>
        // responses stay raw text and are not handed to Moshi for JSON decoding.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(IGIManager.getInstance().host())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create())
                .client(client)
                .build();

        // Built once per client and reused by every request method below.
        service = retrofit.create(IGIAPIService.class);
    }

    /**
     * Drops only the reference. Calls already enqueued through the old instance keep running and
     * still invoke their callbacks.
     */
    public static void resetInstance() {
        sharedInstance = null;
    }

    /**
     * Lazy accessor. The first call runs the constructor, which reads IGIManager's host, so
     * IGIManager must be configured before any request method is reached.
     */
    public static IGIAPIClient getInstance() {
        if (sharedInstance == null) {
                sharedInstance = new IGIAPIClient();
        }
        return sharedInstance;
    }

    /**
     * Wraps a transport or parse message in an Error so every failure path hands the callback the
     * same kind of object.
     */
    @SuppressWarnings("ConstantConditions")
    private Error getErrorForMessage(String localizedMessage) {
        Error error = new Error(localizedMessage);
        return error;
    }

    /**
     * Expects an error body like {"errors":["Email taken","Password too short"]} and keeps only
     * the first entry, giving Error("Email taken"). If the body cannot be read, is not JSON, lacks
     * errors, or has an empty array, the catch instead builds the Error from that exception's
     * message. string() consumes the body, so it can be read only once.
     */
    @SuppressWarnings("ConstantConditions")
    private Error getErrorForResponseBody(ResponseBody errorBody) {
        Error error;
        try {
            JSONObject obj = new JSONObject(errorBody.string());
            JSONArray errors = obj.getJSONArray("errors");
            error = new Error(errors.getString(0));
        } catch (Exception e) {
            error = new Error(e.getLocalizedMessage());
        }
        return error;
    }

    /**
     * Turns a success body into a JSONObject, or into null when parsing throws for any reason,
     * including a null body. Callers either pass that null straight to the callback or swap in an
     * empty object. With an empty object, later getJSONArray or getJSONObject calls throw
     * JSONException, which their catch blocks expect.
     */
    private JSONObject getJSONObject(String responseBody) {
        JSONObject obj;
        try {
            obj = new JSONObject(responseBody);
        } catch (Exception e) {
            obj = null;
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Sends only the api key and delivers the whole parsed body as a JSONObject. If the success
     * body is not JSON, the callback receives null for both arguments.
     */
    public void getCompanySettings(final IGIAPICallback callback) {
        Call<String> call = service.getCompanySettings(IGIManager.getInstance().apiKey);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // isSuccessful means a status from 200 to 299; every other status, such as 401 or
                // 422, takes the error-body branch below.
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            // Reached on network errors, timeouts, cancellation or a failure while converting the
            // response; there is no HTTP status here, only the throwable.
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends email, password and api key together, and expects the signed-in user nested under the
     * user key of the response.
     */
    public void login(String email, String password, final IGIAPICallback callback) {
        Map<String, String> query = new HashMap<>();
        query.put("email", email);
        query.put("password", password);
        query.put("api_key", IGIManager.getInstance().apiKey);

        Call<String> call = service.login(query);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);

                    IGIUser user;
                    try {
                        // If the body is not JSON or has no user object, user ends up null and the
                        // callback receives (null, null). A null user with a null error must
                        // therefore still be treated as failure.
                        user = obj != null ? new IGIUser(obj.getJSONObject("user")) : null;
                    } catch (JSONException e) {
                        user = null;
                        e.printStackTrace();
                    }
                    callback.responseReceived(user, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The token argument travels under customer_id, next to account_id. Response handling,
     * including the (null, null) case, matches login.
     */
    public void loginWithTicketMaster(String accountId, String ticketMasterToken, final IGIAPICallback callback) {
        Map<String, String> query = new HashMap<>();
        query.put("account_id", accountId);
        query.put("customer_id", ticketMasterToken);
        query.put("api_key", IGIManager.getInstance().apiKey);

        Call<String> call = service.loginWithTicketMaster(query);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);

                    IGIUser user;
                    try {
                        user = obj != null ? new IGIUser(obj.getJSONObject("user")) : null;
                    } catch (JSONException e) {
                        user = null;
                        e.printStackTrace();
                    }
                    callback.responseReceived(user, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Uses a Map<String, Object> so optional keys can simply be left out. The user comes back
     * under user and is handled as in login.
     */
    public void signUp(String firstName, String lastName, Date dob, String email, String password, String referralCode, final IGIAPICallback callback) {
        Map<String, Object> query = new HashMap<>();
        query.put("api_key", IGIManager.getInstance().apiKey);
        query.put("password", password);
        query.put("email", email);
        query.put("first_name", firstName);
        query.put("last_name", lastName);
        if (dob != null) {
            // Date of birth is sent as whole seconds since the epoch, written as a decimal string.
            // For example, 1234567890123 ms becomes "1234567890", with the milliseconds dropped by
            // integer division.
            query.put("dob", "" + ((dob.getTime() / 1000)));
        }
        // Null leaves referral_code out entirely, but an empty string is still sent.
        if (referralCode != null) {
            query.put("referral_code", referralCode);
        }

        Call<String> call = service.signUp(query);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);

                    IGIUser user;
                    try {
                        user = obj != null ? new IGIUser(obj.getJSONObject("user")) : null;
                    } catch (JSONException e) {
                        user = null;
                        e.printStackTrace();
                    }
                    callback.responseReceived(user, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The first argument goes out under access_token. The address parts become line1, city, state,
     * postal_code and country. Every value except dob is put into the map even when null. The user
     * in the response is handled as in login.
     */
    public void stripeSellerOnboarding(String stripeAuthCode, String firstName, String lastName, String streetAddress, String city, String state, String zip, String country, Date dob, String phoneNumber, String ssnLast4, String routingNumber, String accountNumber, final IGIAPICallback callback) {
        Map<String, String> query = new HashMap<>();
        query.put("access_token", stripeAuthCode);
        query.put("api_key", IGIManager.getInstance().apiKey);
        query.put("first_name", firstName);
        query.put("last_name", lastName);
        query.put("line1", streetAddress);
        query.put("city", city);
        query.put("state", state);
        query.put("postal_code", zip);
        query.put("country", country);
        if (dob != null) {
            // Unlike the epoch seconds used elsewhere, dob here is text in the pattern MM-dd-yyyy:
            // two-digit month, two-digit day and four-digit year joined by hyphens, formatted with
            // the device's default locale. A new SimpleDateFormat per call means no formatter
            // instance is shared between threads.
            query.put("dob", new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(dob));
        }
        query.put("phone_number", phoneNumber);
        query.put("ssn_last_4", ssnLast4);
        query.put("routing_number", routingNumber);
        query.put("account_number", accountNumber);


        Call<String> call = service.stripeConnect(query);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);

                    IGIUser user;
                    try {
                        user = obj != null ? new IGIUser(obj.getJSONObject("user")) : null;
                    } catch (JSONException e) {
                        user = null;
                        e.printStackTrace();
                    }
                    callback.responseReceived(user, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The parameters map onto server keys: itemId becomes source_id, type becomes source_type,
     * issue becomes issue_type, and yourIssue becomes comment.
     */
    public void zendeskRequest(String accessToken, String itemId, String type, String issue, String yourIssue, final IGIAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("source_id", itemId);
        params.put("source_type", type);
        params.put("issue_type", issue);
        params.put("comment", yourIssue);

        Call<String> call = service.zendeskRequest(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // The success body is ignored. Success is signaled by (null, null), so callers can
                // tell it from failure only by the error being null.
                if (response.isSuccessful()) {
                    callback.responseReceived(null, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Identifies its target by request_id alone, besides credentials. Like zendeskRequest, it
     * reports success as (null, null) and ignores the body.
     */
    public void instantShipSurprise(String accessToken, String requestId, final IGIAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("request_id", requestId);

        Call<String> call = service.instantShipSurprise(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    callback.responseReceived(null, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The whole root object, not a nested key, is handed to IGIAuthenticItem. If the body does not
     * parse, that constructor receives an empty object.
     */
    public void certificateVerification(String certificateNumber, final IGIAPICallback callback) {
        // Only the api key and the certificate code are sent; no access token is involved.
        Map<String, String> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("certificate_code", certificateNumber);

        Call<String> call = service.certificateVerification(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();

                    IGIAuthenticItem authenticItem = new IGIAuthenticItem(obj);
                    callback.responseReceived(authenticItem, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Api key, token and item id go as separate service arguments rather than a map. On HTTP
     * success the callback always gets a non-null IGIItem, built from the response root or from an
     * empty object.
     */
    public void mysteryCreditBalance(String accessToken, String itemId, final IGIAPICallback callback) {
        Call<String> call = service.mysteryCreditBalance(IGIManager.getInstance().apiKey, accessToken, itemId);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();

                    IGIItem item = new IGIItem(obj);
                    callback.responseReceived(item, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Same request shape and parsing as mysteryCreditBalance, including the empty-object fallback,
     * against a different endpoint.
     */
    public void instantRevealNow(String accessToken, String itemId, final IGIAPICallback callback) {
        Call<String> call = service.instantRevealNow(IGIManager.getInstance().apiKey, accessToken, itemId);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();

                    IGIItem item = new IGIItem(obj);
                    callback.responseReceived(item, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void updateDeviceToken(String accessToken, String deviceToken, final IGIAPICallback callback) {
        Map<String, String> trackingMap = new HashMap<>();
        // IGIManager's context must be non-null, since it is dereferenced here to read
        // Settings.Secure.ANDROID_ID.
        String android_id = Settings.Secure.getString(IGIManager.getInstance().context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String default_subdomain = IGIManager.getInstance().subDomain;
        // The subdomain is appended to the device id, so an id of a1b2 with subdomain shop gives
        // a1b2shop. The value sent as physical_address therefore differs per subdomain on the same
        // device.
        String device_id = android_id + default_subdomain;

        trackingMap.put("api_key", IGIManager.getInstance().apiKey);
        trackingMap.put("access_token", accessToken);
        trackingMap.put("fcm_token", deviceToken);
        // device_type is fixed to android; fcm_token carries the token given by the caller.
        trackingMap.put("device_type", "android");
        trackingMap.put("physical_address", device_id);

        Call<String> call = service.updateDeviceToken(trackingMap);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    // Passes the raw Retrofit Response, not a parsed body, so callers can inspect
                    // the status code or body themselves.
                    callback.responseReceived(response, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends api key and token as direct service arguments. Success yields the raw Response rather
     * than parsed JSON.
     */
    public void deleteAccount(String accessToken, final IGIAPICallback callback) {
        Call<String> call = service.deleteAccount(IGIManager.getInstance().apiKey, accessToken);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    callback.responseReceived(response, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The body is passed on uninterpreted as a JSONObject, or as null with no error when it is not
     * JSON.
     */
    public void getUserCreditBalance(String access_token, final IGIAPICallback callback) {
        Call<String> call = service.getUserCreditBalance(IGIManager.getInstance().apiKey, access_token);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);

                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The price travels as the caller's string, unparsed, under price, with the item under
     * event_item_id. Success yields the raw Response.
     */
    public void maxBid(String access_token, String itemId, String price, final IGIAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", access_token);
        params.put("event_item_id", itemId);
        params.put("price", price);

        Call<String> call = service.maxBidForAccessToken(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    callback.responseReceived(response, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Returns a List<IGIItem> whose elements are the subclass matching each entry's item_type.
     */
    public void getUserOffers(String access_token, final IGIAPICallback callback) {
        Call<String> call = service.getUserOffers(IGIManager.getInstance().apiKey, access_token);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();
                    List<IGIItem> items = new ArrayList<>();
                    try {
                        // A missing event_items key throws here; the catch then leaves the list
                        // empty and the finally still reports it with a null error.
                        JSONArray itemsArr = obj.getJSONArray("event_items");

                        for (int i = 0; i < itemsArr.length(); i++) {
                            JSONObject itemObj = (JSONObject) itemsArr.get(i);
                            String itemType = itemObj.getString("item_type");

                            // item_type is compared with string resources read through
                            // IGIManager's context, so the server values must equal those resolved
                            // strings. An entry whose type matches none of the five is skipped
                            // without any error.
                            if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))) {
                                IGIBidItem bidItem = new IGIBidItem(itemObj);
                                items.add(bidItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                IGIBuyItem buyItem = new IGIBuyItem(itemObj);
                                items.add(buyItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))) {
                                IGIAuctionItem auctionItem = new IGIAuctionItem(itemObj);
                                items.add(auctionItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                                IGIRaffleItem raffleItem = new IGIRaffleItem(itemObj);
                                items.add(raffleItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount))) {
                                IGIDiscountItem discountItem = new IGIDiscountItem(itemObj);
                                items.add(discountItem);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally delivers whatever was parsed before a failure. With three
                        // entries where the second has no item_type, getString throws on it, and
                        // the callback receives a one-item list and no error.
                        callback.responseReceived(items, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Like getUserCreditBalance: the parsed body is passed on as a JSONObject, or as null when it
     * is not JSON.
     */
    public void getUserAccountHistory(String access_token, final IGIAPICallback callback) {
        Call<String> call = service.getUserAccountHistory(IGIManager.getInstance().apiKey, access_token);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);

                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends api key, event id and token, and wraps the whole response root in one IGIItemFilter.
     */
    public void getEventItemFilters(String eventId, String accessToken, final IGIAPICallback callback) {
        Call<String> call = service.getEventItemFilters(IGIManager.getInstance().apiKey, eventId, accessToken);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if(response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);

                    IGIItemFilter itemFilter = null;
                    try {
                        // obj may be null here when the body is not JSON. There is no catch, so if
                        // the constructor throws an unchecked exception, the finally still
                        // delivers null and the exception then leaves onResponse.
                        itemFilter = new IGIItemFilter(obj);
                    } finally {
                        callback.responseReceived(itemFilter, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * page and perPage are passed through unchanged. The result pairs the item list with
     * pagination, so callers can request following pages.
     */
    public void getPointsBasedItems(String accessToken, int page, int perPage, final IGIAPICallback callback) {
        Call<String> call = service.getPointsBasedItems(IGIManager.getInstance().apiKey, accessToken, page, perPage);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();
                    List<IGIItem> items = new ArrayList<>();
                    // The result is a two-element list: index 0 holds the List<IGIItem>, and index
                    // 1 holds the IGIPagination or null. Callers read it by position.
                    List<Object> result = new ArrayList<>();
                    IGIPagination pagination = null;
                    try {
                        // event_items is read before pagination, so a body without it throws at
                        // once and the finally delivers an empty list, null pagination and no
                        // error.
                        JSONArray itemsArr = obj.getJSONArray("event_items");
                        pagination = null;
                        // has plus optJSONObject leaves pagination null when the key is missing,
                        // holds JSON null, or holds a non-object value, instead of throwing.
                        if (obj.has("pagination")) {
                            JSONObject paginationJson = obj.optJSONObject("pagination");

                            if (paginationJson != null)
                                pagination = new IGIPagination(paginationJson);
                        }

                        for (int i = 0; i < itemsArr.length(); i++) {
                            JSONObject itemObj = (JSONObject) itemsArr.get(i);
                            String itemType = itemObj.getString("item_type");

                            // Only buy-only and raffle types are kept from this endpoint; bid,
                            // auction and discount entries are dropped.
                            if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                IGIBuyItem buyItem = new IGIBuyItem(itemObj);
                                items.add(buyItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                                IGIRaffleItem raffleItem = new IGIRaffleItem(itemObj);
                                items.add(raffleItem);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        result.add(items);
                        result.add(pagination);
                        callback.responseReceived(result, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void getLiveGiveawayItems(String accessToken, int page, int perPage, final IGIAPICallback callback) {
        Call<String> call = service.getLiveGiveawayItems(IGIManager.getInstance().apiKey, accessToken, page, perPage);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();
                    List<IGIItem> items = new ArrayList<>();
                    List<Object> result = new ArrayList<>();
                    IGIPagination pagination = null;
                    try {
                        JSONArray itemsArr = obj.getJSONArray("event_items");
                        pagination = null;
                        if (obj.has("pagination")) {
                            JSONObject paginationJson = obj.optJSONObject("pagination");

                            if (paginationJson != null)
                                pagination = new IGIPagination(paginationJson);
                        }

                        for (int i = 0; i < itemsArr.length(); i++) {
                            JSONObject itemObj = (JSONObject) itemsArr.get(i);
                            // Every entry is parsed as a raffle whatever its own item_type.
                            // itemType is then overwritten with the raffle resource string so that
                            // later checks against that resource classify it as a raffle.
                            IGIRaffleItem raffleItem = new IGIRaffleItem(itemObj);
                            raffleItem.itemType = IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle);

                            items.add(raffleItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        result.add(items);
                        result.add(pagination);
                        callback.responseReceived(result, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Parsing and result shape are identical to getLiveGiveawayItems; only the service endpoint
     * differs.
     */
    public void getWonGiveawayItems(String accessToken, int page, int perPage, final IGIAPICallback callback) {
        Call<String> call = service.getWonGiveawayItems(IGIManager.getInstance().apiKey, accessToken, page, perPage);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();
                    List<IGIItem> items = new ArrayList<>();
                    List<Object> result = new ArrayList<>();
                    IGIPagination pagination = null;
                    try {
                        JSONArray itemsArr = obj.getJSONArray("event_items");
                        pagination = null;
                        if (obj.has("pagination")) {
                            JSONObject paginationJson = obj.optJSONObject("pagination");
                            if (paginationJson != null)
                                pagination = new IGIPagination(paginationJson);
                        }

                        for (int i = 0; i < itemsArr.length(); i++) {
                            JSONObject itemObj = (JSONObject) itemsArr.get(i);
                            IGIRaffleItem raffleItem = new IGIRaffleItem(itemObj);
                            raffleItem.itemType = IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle);

                            items.add(raffleItem);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        result.add(items);
                        result.add(pagination);
                        callback.responseReceived(result, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends only the api key and the caller's type, with no access token. Entries come from
     * top_users.
     */
    public void getLeaderboard(String type, final IGIAPICallback callback) {
        Call<String> call = service.getLeaderboard(IGIManager.getInstance().apiKey, type);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();
                    List<IGILeaderboardUser> users = new ArrayList<>();
                    try {
                        // A missing top_users array lands in the catch, and the finally still
                        // reports the empty list with a null error. Users parsed before a
                        // malformed entry are kept.
                        JSONArray usersArr = obj.getJSONArray("top_users");

                        for (int i = 0; i < usersArr.length(); i++) {
                            JSONObject itemObj = (JSONObject) usersArr.get(i);
                            IGILeaderboardUser user = new IGILeaderboardUser(itemObj);

                            users.add(user);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        callback.responseReceived(users, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Builds one IGILoyaltyPoints per element of loyalty_points. Like the other finally-based
     * lists, it reports a partial or empty list with no error when parsing stops early.
     */
    public void getUserTotalPoints(String accessToken, IGIAPICallback callback) {
        Call<String> call = service.getUserTotalPoints(IGIManager.getInstance().apiKey, accessToken);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();
                    ArrayList<IGILoyaltyPoints> loyaltyPoints = new ArrayList<>();
                    try {
                        JSONArray loyaltyPointsArr = obj.getJSONArray("loyalty_points");

                        for (int i = 0; i < loyaltyPointsArr.length(); i++) {
                            JSONObject itemObj = (JSONObject) loyaltyPointsArr.get(i);
                            IGILoyaltyPoints loyaltyPoints1 = new IGILoyaltyPoints(itemObj);

                            loyaltyPoints.add(loyaltyPoints1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        callback.responseReceived(loyaltyPoints, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Needs only the api key. Each element of the ads array becomes an IGIAdvertisement, with the
     * same partial-list behavior on a JSON error as getLeaderboard.
     */
    public void getAds(final IGIAPICallback callback) {
        Call<String> call = service.getAds(IGIManager.getInstance().apiKey);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();
                    List<IGIAdvertisement> ads = new ArrayList<>();
                    try {
                        JSONArray topAdsArr = obj.getJSONArray("ads");

                        for (int i = 0; i < topAdsArr.length(); i++) {
                            JSONObject itemObj = (JSONObject) topAdsArr.get(i);
                            IGIAdvertisement ad = new IGIAdvertisement(itemObj);

                            ads.add(ad);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        callback.responseReceived(ads, null);
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends the identity token with the api key and returns the user from the user key.
     */
    public void sendGoogleSignInToken(String idToken, final IGIAPICallback callback) {
        Call<String> call = service.sendGoogleSignInToken(IGIManager.getInstance().apiKey, idToken);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if(response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj;

                    try {
                        obj = getJSONObject(responseBody);
                        // The empty-object fallback makes a non-JSON body fail at
                        // getJSONObject("user") below. Unlike login, that failure reaches the
                        // callback as an Error built from the JSONException message, not as (null,
                        // null).
                        if (obj == null) obj = new JSONObject();
                        IGIUser igiUser = new IGIUser(obj.getJSONObject("user"));
                        callback.responseReceived(igiUser, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.responseReceived(null, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(null,getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void startUserSession(String firstName, String lastName, String email, Date dob, String telephoneNumber, final IGIAPICallback callback) {
        Map<String, Object> query = new HashMap<>();
        // Parameters are gathered inside try. If building fails partway, the finally below still
        // enqueues the request with whatever keys were added before the failure.
        try {
            // first_name and last_name are left out when null, while email is always put even if
            // null.
            if (firstName != null)
                query.put("first_name", firstName);
            if (lastName != null)
                query.put("last_name", lastName);
            query.put("api_key", IGIManager.getInstance().apiKey);
            query.put("email", email);
            if (dob != null) {
                // dob goes as a Long count of seconds here, not as a string as in signUp. For
                // example, 1234567890999 ms becomes 1234567890.
                query.put("dob", dob.getTime() / 1000);
            }
            // Left out when null or empty, so an empty string never reaches the server as
            // telephone_number.
            if (telephoneNumber != null && !telephoneNumber.isEmpty())
                query.put("telephone_number", telephoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Call<String> call = service.startUserSession(query);
            call.enqueue(new Callback<String>() {

                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (response.isSuccessful()) {
                        try {
                            String responseBody = response.body();
                            JSONObject obj = getJSONObject(responseBody);
                            if (obj == null) obj = new JSONObject();
                            // A body without a user object throws JSONException, which becomes an
                            // Error for the callback rather than a null user.
                            IGIUser user = new IGIUser(obj.getJSONObject("user"));

                            callback.responseReceived(user, null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.responseReceived(null, getErrorForMessage(e.getLocalizedMessage()));
                        }
                    } else {
                        callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
                }
            });
        }
    }

    /**
     * Only the email is passed; this method supplies no api key or access token. The parsed body,
     * or null if it is not JSON, is delivered.
     */
    public void requestPasswordResetForEmail(String email, final IGIAPICallback callback) {

        Call<String> call = service.requestPasswordResetForEmail(email);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);

                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void getCurrentUserProfile(String accessToken, final IGIAPICallback callback) {
        // Here the token comes before the api key in the service's argument order, the reverse of
        // most other calls.
        Call<String> call = service.getCurrentUserProfile(accessToken, IGIManager.getInstance().apiKey);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();

                    try {
                        // The empty-object fallback turns a non-JSON body into a JSONException
                        // here, so callers get either a user or an Error, never (null, null).
                        IGIUser user = new IGIUser(obj.getJSONObject("user"));
                        callback.responseReceived(user, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.responseReceived(null, getErrorForMessage(e.getLocalizedMessage()));
                    }

                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void updateUserProfile(String accessToken, String firstName, String lastName, Date dob, String profilePicUrl, String phoneNumber, final IGIAPICallback callback) {
        Map<String, Object> userMap = new HashMap<>();
        // Empty strings are treated like null and left out, so names and phone number cannot be
        // set to empty through this method.
        if (firstName != null && firstName.length() > 0)
            userMap.put("first_name", firstName);
        if (lastName != null && lastName.length() > 0)
            userMap.put("last_name", lastName);
        if (dob != null) {
            userMap.put("dob", (dob.getTime() / 1000));
        }
        // profilePicUrl is checked only for null, so an empty string is still sent as
        // remote_photo_url.
        if (profilePicUrl != null) {
            userMap.put("remote_photo_url", profilePicUrl);
        }
        if (phoneNumber != null && phoneNumber.length() > 0)
            userMap.put("telephone_number", phoneNumber);

        // Profile fields are nested as a map under user, while api key and token stay at the top
        // level of the request.
        Map<String, Object> query = new HashMap<>();
        query.put("api_key", IGIManager.getInstance().apiKey);
        query.put("access_token", accessToken);
        query.put("user", userMap);

        Call<String> call = service.updateUserProfile(query);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body();
                        JSONObject obj = getJSONObject(responseBody);
                        if (obj == null) obj = new JSONObject();
                        IGIUser user = new IGIUser(obj.getJSONObject("user"));

                        callback.responseReceived(user, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.responseReceived(null, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * address must be non-null, since its fields are read directly. Each field is put even when
     * null, and the response carries the updated user.
     */
    public void updateUserShippingAddress(String accessToken, IGIAddress address, final IGIAPICallback callback) {
        Map<String, Object> query = new HashMap<>();
        query.put("api_key", IGIManager.getInstance().apiKey);
        query.put("access_token", accessToken);
        // The address is always labeled Shipping.
        query.put("name", "Shipping");
        query.put("address_1", address.address_line1);
        query.put("address_2", address.address_line2);
        query.put("city", address.city);
        query.put("state", address.state);
        query.put("zip", address.zip);
        query.put("country", address.country);

        Call<String> call = service.updateUserShippingAddress(query);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body();
                        JSONObject obj = getJSONObject(responseBody);
                        if (obj == null) obj = new JSONObject();
                        IGIUser user = new IGIUser(obj.getJSONObject("user"));

                        callback.responseReceived(user, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.responseReceived(null, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void getAllEvents(final IGIAPICallback callback) {
        // The second service argument is the fixed literal false.
        final Call<String> call = service.getAllEvents(IGIManager.getInstance().apiKey, false);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        // new JSONObject is used directly instead of getJSONObject, so a malformed
                        // body throws and is reported as an Error rather than becoming null.
                        JSONObject obj = new JSONObject(response.body());

                        List<IGIEventObject> events = new ArrayList<>();

                        JSONArray jlist = obj.getJSONArray("events");
                        for (int i = 0; i < jlist.length(); ++i) {
                            JSONObject eventJson = jlist.getJSONObject(i);
                            IGIEventObject object = new IGIEventObject(eventJson);
                            events.add(object);
                        }

                        callback.responseReceived(events, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Every failure delivers an empty raw ArrayList together with the error,
                        // so list callers can iterate the result without a null check.
                        callback.responseReceived(new ArrayList(), getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(new ArrayList(), getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The event id, token, page and perPage go first, and the api key goes last in this service
     * call.
     */
    public void getItemsForEvent(String eventId, String accessToken, int page, int perPage, final IGIAPICallback callback) {
        final Call<String> call = service.getItemsForEvent(eventId, accessToken, page, perPage, IGIManager.getInstance().apiKey);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());

                        List<IGIItem> items = new ArrayList<>();

                        // In contrast to getUserOffers, a JSON error anywhere discards the whole
                        // list: the catch reports an empty list with an Error, not the items
                        // parsed so far.
                        JSONArray jlist = obj.getJSONArray("event_items");
                        for (int i = 0; i < jlist.length(); ++i) {
                            JSONObject itemJson = jlist.getJSONObject(i);
                            String itemType = itemJson.getString("item_type");

                            // The same five-way dispatch on item_type as in getUserOffers; entries
                            // of any other type are skipped without error.
                            if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))) {
                                IGIBidItem bidItem = new IGIBidItem(itemJson);
                                items.add(bidItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                IGIBuyItem buyItem = new IGIBuyItem(itemJson);
                                items.add(buyItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))) {
                                IGIAuctionItem auctionItem = new IGIAuctionItem(itemJson);
                                items.add(auctionItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                                IGIRaffleItem raffleItem = new IGIRaffleItem(itemJson);
                                items.add(raffleItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount))) {
                                IGIDiscountItem discountItem = new IGIDiscountItem(itemJson);
                                items.add(discountItem);
                            }
                        }

                        callback.responseReceived(items, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.responseReceived(new ArrayList(), getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(new ArrayList(), getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void getEventItems(Integer type_id, String accessToken, String text, String min_price, String max_price, String item_type, String sort_type, String category, int page, int perPage, final IGIAPICallback callback) {
        String apikey = IGIManager.getInstance().apiKey;
        // The service takes page, perPage and category ahead of the filter values, an order that
        // differs from this method's own parameter order. Any filter left null is handed to the
        // service as null.
        final Call<String> call = this.service.getEventItems(apikey, accessToken, page, perPage, category, type_id, text, min_price, max_price, item_type, sort_type);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        IGIPagination pagination = null;
                        List<IGIItem> items = new ArrayList<>();
                        // Pagination is parsed before event_items. If event_items is then missing,
                        // the catch replaces everything with the empty result shape, so that
                        // parsed pagination is not delivered.
                        if (obj.has("pagination")) {
                            JSONObject paginationJson = obj.optJSONObject("pagination");
                            if (paginationJson != null)
                                pagination = new IGIPagination(paginationJson);
                        }

                        JSONArray jlist = obj.getJSONArray("event_items");
                        for (int i = 0; i < jlist.length(); ++i) {
                            JSONObject itemJson = jlist.getJSONObject(i);
                            String itemType = itemJson.getString("item_type");

                            if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))) {
                                IGIBidItem bidItem = new IGIBidItem(itemJson);
                                items.add(bidItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                IGIBuyItem buyItem = new IGIBuyItem(itemJson);
                                items.add(buyItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))) {
                                IGIAuctionItem auctionItem = new IGIAuctionItem(itemJson);
                                items.add(auctionItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                                IGIRaffleItem raffleItem = new IGIRaffleItem(itemJson);
                                items.add(raffleItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount))) {
                                IGIDiscountItem discountItem = new IGIDiscountItem(itemJson);
                                items.add(discountItem);
                            }
                        }

                        // Success uses the same two-element shape as the paged methods above: the
                        // item list at index 0 and the pagination or null at index 1.
                        List<Object> result = new ArrayList<>();
                        result.add(items);
                        result.add(pagination);

                        callback.responseReceived(result, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Every failure path builds the same [empty list, null] pair and adds the
                        // Error, so callers can read indexes 0 and 1 unconditionally.
                        List<Object> result = new ArrayList<>();
                        result.add(new ArrayList<IGIItem>());
                        result.add(null);
                        callback.responseReceived(result, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    List<Object> result = new ArrayList<>();
                    result.add(new ArrayList<IGIItem>());
                    result.add(null);
                    callback.responseReceived(result, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                List<Object> result = new ArrayList<>();
                result.add(new ArrayList<IGIItem>());
                result.add(null);
                callback.responseReceived(result, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Parsing, result shape and failure shapes match getEventItems; partnerId is passed where
     * getEventItems passes category.
     */
    public void getPartnerItems(String authToken, String partnerId, Integer typeId, String text, String minPrice, String maxPrice, String item_type, String sort_type, int page, int perPage, final IGIAPICallback callback) {
        String apikey = IGIManager.getInstance().apiKey;
        // Service argument order again places page and perPage before partnerId and the filters.
        final Call<String> call = this.service.getPartnerItems(apikey, authToken, page, perPage, partnerId, typeId, text, minPrice, maxPrice, item_type, sort_type);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        IGIPagination pagination = null;
                        List<IGIItem> items = new ArrayList<>();
                        if (obj.has("pagination")) {
                            JSONObject paginationJson = obj.optJSONObject("pagination");
                            if (paginationJson != null)
                                pagination = new IGIPagination(paginationJson);
                        }

                        JSONArray jlist = obj.getJSONArray("event_items");
                        for (int i = 0; i < jlist.length(); ++i) {
                            JSONObject itemJson = jlist.getJSONObject(i);
                            String itemType = itemJson.getString("item_type");

                            if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))) {
                                IGIBidItem bidItem = new IGIBidItem(itemJson);
                                items.add(bidItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                IGIBuyItem buyItem = new IGIBuyItem(itemJson);
                                items.add(buyItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))) {
                                IGIAuctionItem auctionItem = new IGIAuctionItem(itemJson);
                                items.add(auctionItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                                IGIRaffleItem raffleItem = new IGIRaffleItem(itemJson);
                                items.add(raffleItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount))) {
                                IGIDiscountItem discountItem = new IGIDiscountItem(itemJson);
                                items.add(discountItem);
                            }
                        }

                        List<Object> result = new ArrayList<>();
                        result.add(items);
                        result.add(pagination);

                        callback.responseReceived(result, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        List<Object> result = new ArrayList<>();
                        result.add(new ArrayList<IGIItem>());
                        result.add(null);
                        callback.responseReceived(result, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    List<Object> result = new ArrayList<>();
                    result.add(new ArrayList<IGIItem>());
                    result.add(null);
                    callback.responseReceived(result, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                List<Object> result = new ArrayList<>();
                result.add(new ArrayList<IGIItem>());
                result.add(null);
                callback.responseReceived(result, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void getItemDetail(String eventId, String eventItemId, String accessToken, final IGIAPICallback callback) {
        final Call<String> call = service.getItemDetail(eventId, eventItemId, accessToken, IGIManager.getInstance().apiKey);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        // The item sits under event_item; a missing key throws and is reported as
                        // an Error.
                        JSONObject eventItemObj = obj.getJSONObject("event_item");

                        IGIItem item = null;

                        String itemType = eventItemObj.getString("item_type");

                        // An item_type matching none of the five resources leaves item null, and
                        // the callback receives (null, null).
                        if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))) {
                            item = new IGIBidItem(eventItemObj);
                        } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                            item = new IGIBuyItem(eventItemObj);
                        } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))) {
                            item = new IGIAuctionItem(eventItemObj);
                        } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                            item = new IGIRaffleItem(eventItemObj);
                        } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount))) {
                            item = new IGIDiscountItem(eventItemObj);
                        }

                        callback.responseReceived(item, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.responseReceived(null, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Only the item id and api key are sent, with no access token. Each element of
     * mystery_components becomes an IGIMysteryComponent.
     */
    public void getMysteryItemComponents(String eventItemId, final IGIAPICallback callback) {
        Call<String> call = service.getMysteryItemComponents(eventItemId, IGIManager.getInstance().apiKey);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        JSONArray componentsArr = obj.getJSONArray("mystery_components");
                        ArrayList<IGIMysteryComponent> components = new ArrayList<>();

                        // Any malformed element aborts the loop, and the catch reports null with
                        // an Error, discarding components already parsed.
                        for (int i = 0; i < componentsArr.length(); i++) {
                            JSONObject component = componentsArr.getJSONObject(i);

                            IGIMysteryComponent igiMysteryComponent = new IGIMysteryComponent(component);
                            components.add(igiMysteryComponent);
                        }
                        callback.responseReceived(components, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.responseReceived(null, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends credentials and the item id. The parsed body, or null when it is not JSON, is
     * delivered.
     */
    public void claimDiscount(String accessToken, String eventItemId, final IGIAPICallback callback) {
        Map<String, Object> query = new HashMap<>();
        query.put("api_key", IGIManager.getInstance().apiKey);
        query.put("access_token", accessToken);
        query.put("event_item_id", eventItemId);

        Call<String> call = service.claimDiscount(query);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void updateWatchCount(String accessToken, String eventItemId, final IGIAPICallback callback) {
        Map<String, Object> query = new HashMap<>();
        query.put("api_key", IGIManager.getInstance().apiKey);
        // access_token is optional here: a null token leaves the key out and the request goes with
        // the api key and item id only.
        if (accessToken != null) {
            query.put("access_token", accessToken);
        }
        query.put("event_item_id", eventItemId);

        Call<String> call = service.updateWatchCount(query);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Posts credentials and item id as one map and delivers the parsed body.
     */
    public void addToWishList(String accessToken, String eventItemId, final IGIAPICallback callback) {
        Map<String, Object> query = new HashMap<>();
        query.put("api_key", IGIManager.getInstance().apiKey);
        query.put("access_token", accessToken);
        query.put("event_item_id", eventItemId);

        final Call<String> call = service.addToWishList(query);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void removeFromWishList(String accessToken, String eventItemId, final IGIAPICallback callback) {
        // Unlike addToWishList, the values go as individual service arguments rather than a map.
        final Call<String> call = service.removeFromWishList(IGIManager.getInstance().apiKey, accessToken, eventItemId);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }

            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Shares the five-way dispatch and the all-or-nothing error handling of getItemsForEvent; a
     * JSON error yields an empty list with an Error.
     */
    public void getWishListItems(String accessToken, final IGIAPICallback callback) {
        String apikey = IGIManager.getInstance().apiKey;

        final Call<String> call = this.service.getWishListItems(apikey, accessToken);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if(response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());

                        List<IGIItem> items = new ArrayList<>();

                        JSONArray jlist = obj.getJSONArray("event_items");
                        for (int i = 0; i < jlist.length(); ++i) {
                            JSONObject itemJson = jlist.getJSONObject(i);
                            String itemType = itemJson.getString("item_type");

                            if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))
                            ) {
                                IGIBidItem bidItem = new IGIBidItem(itemJson);
                                items.add(bidItem);

                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))
                            ) {
                                IGIBuyItem buyItem = new IGIBuyItem(itemJson);
                                items.add(buyItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))
                            ) {
                                IGIAuctionItem auctionItem = new IGIAuctionItem(itemJson);
                                items.add(auctionItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))
                            ) {
                                IGIRaffleItem raffleItem = new IGIRaffleItem(itemJson);
                                items.add(raffleItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeDiscount))
                            ) {
                                IGIDiscountItem discountItem = new IGIDiscountItem(itemJson);
                                items.add(discountItem);
                            }
                        }

                        callback.responseReceived(items, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.responseReceived(new ArrayList(), getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(new ArrayList(), getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void joinAuction(String accessToken, String itemId, boolean isPickUp, final IGIAPICallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", itemId);
        // pickup_from_venue is put as a Boolean in the Object-valued map, not as a string.
        params.put("pickup_from_venue", isPickUp);

        Call<String> call = service.joinAuction(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void bidOnItem(String accessToken, String itemId, String price, boolean isPickup, final IGIAPICallback callback) {

        Map<String, Object> params = new HashMap<>();

        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", itemId);
        // price is the caller's string and is not validated or converted here.
        params.put("price", price);
        params.put("pickup_from_venue", isPickup);

        Call<String> call = service.bidOnItem(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * No price is sent; only credentials, the item and the pickup flag.
     */
    public void reservePriceBidOnItem(String accessToken, String itemId, boolean isPickupFromVenue, final IGIAPICallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", itemId);
        params.put("pickup_from_venue", isPickupFromVenue);

        Call<String> call = service.reservePriceBidOnItem(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void joinRaffle(String accessToken, String itemId, String price, String quantity, String discountedOfferId, String referrerCode, boolean isPickup, final IGIAPICallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", itemId);
        params.put("price", price);
        // A discounted offer replaces quantity: with offer id 7 and quantity 3, only
        // discounted_offer_id=7 is sent. Quantity is sent only when the offer id is null.
        if (discountedOfferId != null)
            params.put("discounted_offer_id", discountedOfferId);
        else
            params.put("quantity", quantity);
        // referral_code is added only when non-null.
        if (referrerCode != null)
            params.put("referral_code", referrerCode);
        params.put("pickup_from_venue", isPickup);

        Call<String> call = service.joinRaffle(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends the same four keys as reservePriceBidOnItem to a different endpoint and delivers the
     * parsed body.
     */
    public void buyNowBidItem(String accessToken, String itemId, boolean isPickup, final IGIAPICallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", itemId);
        params.put("pickup_from_venue", isPickup);

        Call<String> call = service.buyNowBidItem(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void buyItem(String accessToken, String itemId, String optionId, boolean isPickup, final IGIAPICallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", itemId);
        // item_option_id is left out when null.
        if (optionId != null)
            params.put("item_option_id", optionId);
        params.put("pickup_from_venue", isPickup);

        // itemId goes both as a separate service argument and inside params as event_item_id.
        Call<String> call = service.buyItem(itemId, params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseBody = response.body();
                        // The result is the request_id string read from the payment object. A
                        // missing payment object or request_id throws and is reported as an Error.
                        JSONObject obj = new JSONObject(responseBody);
                        JSONObject payment_obj = obj.getJSONObject("payment");
                        String requestId = payment_obj.getString("request_id");
                        callback.responseReceived(requestId, null);
                    } catch (JSONException e) {
                        callback.responseReceived(null, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void getMyItems(String accessToken, String filter, int page, int perPage, final IGIAPICallback callback) {
        // The service receives perPage before page, the reverse of this method's parameter order,
        // with filter ahead of both.
        Call<String> call = service.getMyItems(IGIManager.getInstance().apiKey, accessToken, filter, perPage, page);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        List<IGIRequestItem> requestItems = new ArrayList<>();
                        // The requests key is optional: when it is absent, the list stays empty
                        // and no error is raised.
                        if (obj.has("requests")) {
                            JSONArray jlist = obj.getJSONArray("requests");
                            for (int i = 0; i < jlist.length(); ++i) {
                                JSONObject requestItemObj = jlist.getJSONObject(i);
                                IGIRequestItem request = new IGIRequestItem(requestItemObj);
                                requestItems.add(request);
                            }
                        }

                        List<Object> result = new ArrayList<>();
                        result.add(requestItems);
                        IGIPagination pagination = null;
                        // Pagination is built as in the other paged methods and placed at index 1
                        // after the request list.
                        if (obj.has("pagination")) {
                            JSONObject paginationJson = obj.optJSONObject("pagination");
                            if (paginationJson != null) {
                                pagination = new IGIPagination(paginationJson);
                            }
                        }

                        result.add(pagination);

                        callback.responseReceived(result, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        List<Object> result = new ArrayList<>();
                        result.add(new ArrayList<IGIItem>());
                        result.add(null);
                        // Failure paths reuse the [empty list, null] pair, so callers can index
                        // the result the same way as on success.
                        callback.responseReceived(result, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    List<Object> result = new ArrayList<>();
                    result.add(new ArrayList<IGIItem>());
                    result.add(null);
                    callback.responseReceived(result, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                List<Object> result = new ArrayList<>();
                result.add(new ArrayList<IGIItem>());
                result.add(null);
                callback.responseReceived(result, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void getAllMyBidItems(String accessToken, final IGIAPICallback callback) {
        String apikey = IGIManager.getInstance().apiKey;

        Call<String> call = service.getAllMyBidItems(apikey, accessToken);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        List<IGIItem> bidItems = new ArrayList<>();

                        // Items are read from the users key of the body, with one object per entry
                        // and the same four-way type dispatch as the marketplace list.
                        JSONArray itemsArr = obj.getJSONArray("users");
                        for (int i = 0; i < itemsArr.length(); ++i) {
                            JSONObject itemObj = (JSONObject) itemsArr.get(i);

                            String itemType = itemObj.getString("item_type");
                            // Discount entries are not matched here, so they are skipped along
                            // with any unknown type.
                            if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))) {
                                IGIBidItem bidItem = new IGIBidItem(itemObj);
                                bidItems.add(bidItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                IGIBuyItem buyItem = new IGIBuyItem(itemObj);
                                bidItems.add(buyItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))) {
                                IGIAuctionItem auctionItem = new IGIAuctionItem(itemObj);
                                bidItems.add(auctionItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                                IGIRaffleItem raffleItem = new IGIRaffleItem(itemObj);
                                bidItems.add(raffleItem);
                            }
                        }

                        // Despite the variable names, this sorts by timeLeft ascending. compare(a,
                        // b) returns Long.compare(a.timeLeft(), b.timeLeft()), so items with 30
                        // and 120 left order as 30 then 120.
                        bidItems.sort(new Comparator<IGIItem>() {
                            @Override
                            public int compare(IGIItem igiItem, IGIItem t1) {
                                long t1a = t1.timeLeft();
                                long t1b = igiItem.timeLeft();

                                return Long.compare(t1b, t1a);
                            }
                        });

                        callback.responseReceived(bidItems, null);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        callback.responseReceived(new ArrayList(), getErrorForMessage(ex.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(new ArrayList(), getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage((t.getLocalizedMessage())));
            }
        });
    }

    public void getMySales(String accessToken, final IGIAPICallback callback) {
        String apikey = IGIManager.getInstance().apiKey;

        // The third service argument is the fixed literal true.
        Call<String> call = service.getMySales(apikey, accessToken, true);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());

                        List<IGIRequestItem> requestItems = new ArrayList<>();

                        JSONArray jlist = obj.getJSONArray("requests");
                        for (int i = 0; i < jlist.length(); ++i) {
                            JSONObject requestItemObj = jlist.getJSONObject(i);
                            IGIRequestItem request = new IGIRequestItem(requestItemObj);
                            requestItems.add(request);
                        }

                        // Sorts by createdAt in descending order: compareTo is called on the
                        // second argument, so the greater value comes first.
                        requestItems.sort(new Comparator<IGIRequestItem>() {
                            @Override
                            public int compare(IGIRequestItem igiRequestItem, IGIRequestItem t1) {
                                return t1.createdAt.compareTo(igiRequestItem.createdAt);
                            }
                        });

                        callback.responseReceived(requestItems, null);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        callback.responseReceived(new ArrayList(), getErrorForMessage(ex.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(new ArrayList(), getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * apiVersion is forwarded as api_version. The response is returned as a raw JSONObject for the
     * caller to read.
     */
    public void createStripeEphemeralKey(String accessToken, String apiVersion, final IGIAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("api_version", apiVersion);

        Call<String> call = service.createStripeEphemeralKey(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Sends only credentials; the parsed body, or null when it is not JSON, is delivered.
     */
    public void createStripeSetupIntent(String accessToken, final IGIAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);

        Call<String> call = service.createStripeSetupIntent(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The token given by the caller goes under stripe_token. The response must contain the updated
     * user, otherwise the callback receives an Error.
     */
    public void addStripeCard(String accessToken, String stripeToken, final IGIAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("stripe_token", stripeToken);

        Call<String> call = service.addStripeCard(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    if (obj == null) obj = new JSONObject();

                    IGIUser user;
                    try {
                        user = new IGIUser(obj.getJSONObject("user"));
                        callback.responseReceived(user, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.responseReceived(null, getErrorForMessage(e.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Combines credentials, stripe_token and the item id, and delivers the parsed body.
     */
    public void reclaimEventItem(String accessToken, String itemId, String stripeToken, final IGIAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("stripe_token", stripeToken);
        params.put("event_item_id", itemId);

        Call<String> call = service.reclaimEventItem(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void enableNotificationsAccessToken(String accessToken, boolean notificationsEnabled, boolean emailsEnabled, final IGIAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        // The flags are turned into the strings true and false because this map holds only String
        // values.
        params.put("notification_enabled", notificationsEnabled ? "true" : "false");
        params.put("emails_enabled", emailsEnabled ? "true" : "false");

        Call<String> call = service.enableNotifications(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Needs only the api key. Entries come from event_items, and any JSON error discards the whole
     * list.
     */
    public void getMarketplaceItemsWithCallback(final IGIAPICallback callback) {
        String apikey = IGIManager.getInstance().apiKey;

        Call<String> call = service.getMarketplaceItems(apikey);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        List<IGIItem> marketplaceItems = new ArrayList<>();

                        JSONArray itemsArr = obj.getJSONArray("event_items");
                        for (int i = 0; i < itemsArr.length(); ++i) {
                            JSONObject itemObj = (JSONObject) itemsArr.get(i);

                            String itemType = itemObj.getString("item_type");
                            // Only the bid-only, buy-only, auction and raffle types are matched
                            // here; discount entries are skipped.
                            if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBidOnly))) {
                                IGIBidItem bidItem = new IGIBidItem(itemObj);
                                marketplaceItems.add(bidItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeBuyOnly))) {
                                IGIBuyItem buyItem = new IGIBuyItem(itemObj);
                                marketplaceItems.add(buyItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeAuction))) {
                                IGIAuctionItem auctionItem = new IGIAuctionItem(itemObj);
                                marketplaceItems.add(auctionItem);
                            } else if (itemType.equals(IGIManager.getInstance().context.getString(R.string.ItemTypeRaffle))) {
                                IGIRaffleItem raffleItem = new IGIRaffleItem(itemObj);
                                marketplaceItems.add(raffleItem);
                            }
                        }

                        callback.responseReceived(marketplaceItems, null);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        callback.responseReceived(new ArrayList(), getErrorForMessage(ex.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(new ArrayList(), getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage((t.getLocalizedMessage())));
            }
        });
    }

    public void getRecentTransactionsWithCallback(final IGIAPICallback callback) {
        // Passes null for token, type and status and a limit of 10, so the call relies on the api
        // key alone.
        getTransactionHistoryWithAccessToken(null, null, null, 10, callback);
    }

    public void getTransactionHistoryWithAccessToken(String accessToken, String type, String status, long limit, final IGIAPICallback callback) {
        String apikey = IGIManager.getInstance().apiKey;

        // limit is a long and goes to the service unchanged; the type and status filters may be
        // null.
        Call<String> call = service.getTransactionHistory(apikey, accessToken, type, status, limit);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body());
                        List<IGITransaction> transactions = new ArrayList<>();

                        JSONArray transactionArr = json.getJSONArray("transactions");
                        for (int i = 0; i < transactionArr.length(); ++i) {
                            JSONObject transactionObj = transactionArr.getJSONObject(i);
                            IGITransaction transaction = new IGITransaction(transactionObj);

                            transactions.add(transaction);
                        }

                        // Sorts newest first, assuming later dates compare as greater: t1 is
                        // compared against t0, reversing the natural order.
                        transactions.sort(new Comparator<IGITransaction>() {
                            @Override
                            public int compare(IGITransaction t0, IGITransaction t1) {
                                return t1.transactionDate.compareTo(t0.transactionDate);
                            }
                        });
                        callback.responseReceived(transactions, null);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        callback.responseReceived(new ArrayList(), getErrorForMessage(ex.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(new ArrayList(), getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage((t.getLocalizedMessage())));
            }
        });
    }

    public void offerItemForTradeWithAccessToken(String accessToken, String eventItemId, String itemType, String skuId, String price, Date startAt, Date closesAt, final IGIAPICallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", eventItemId);
        params.put("item_type", itemType);
        params.put("sku_id", skuId);
        params.put("price", price);

        // start_at is optional and left out when null, while closes_at is required: closesAt is
        // dereferenced without a check. Both are whole seconds, so 1700000000500 ms becomes
        // 1700000000.
        if (startAt != null) {
            params.put("start_at", startAt.getTime() / 1000);
        }
        params.put("closes_at", closesAt.getTime() / 1000);

        Call<String> call = service.offerItemForTrade(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void getMyDigitalItemsWithAccessToken(String accessToken, final IGIAPICallback callback) {

        // Only the access token is passed; no api key is sent from here.
        Call<String> call = service.getMyDigitalItems(accessToken);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject obj = new JSONObject(response.body());
                        List<IGIRequestItem> requestItems = new ArrayList<>();

                        // Request items are read from market_place and then sorted by createdAt in
                        // descending order, the same comparison as getMySales.
                        JSONArray jlist = obj.getJSONArray("market_place");
                        for (int i = 0; i < jlist.length(); ++i) {
                            JSONObject requestItemObj = jlist.getJSONObject(i);
                            IGIRequestItem request = new IGIRequestItem(requestItemObj);
                            requestItems.add(request);
                        }

                        requestItems.sort(new Comparator<IGIRequestItem>() {
                            @Override
                            public int compare(IGIRequestItem igiRequestItem, IGIRequestItem t1) {
                                return t1.createdAt.compareTo(igiRequestItem.createdAt);
                            }
                        });

                        callback.responseReceived(requestItems, null);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        callback.responseReceived(new ArrayList(), getErrorForMessage(ex.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(new ArrayList(), getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(new ArrayList(), getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }

    public void isOwnerOfDigitalAssetWithAccessToken(String accessToken, String assetId, final IGIAPICallback callback) {
        Call<String> call = service.isOwnerOfDigitalAsset(IGIManager.getInstance().apiKey, accessToken, assetId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject json = new JSONObject(response.body());
                        // org.json's getBoolean also accepts the strings true or false in any
                        // letter case; any other value throws and is reported.
                        boolean isOwner = json.getBoolean("is_owner");

                        callback.responseReceived(isOwner, null);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // Every failure delivers false alongside the Error, so the callback's
                        // first argument is a Boolean on every path.
                        callback.responseReceived(false, getErrorForMessage(ex.getLocalizedMessage()));
                    }
                } else {
                    callback.responseReceived(false, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(false, getErrorForMessage((t.getLocalizedMessage())));
            }
        });
    }

    /**
     * Sends credentials with the item and sku ids, and delivers the parsed body or null when it is
     * not JSON.
     */
    public void claimUtilityWithAccessToken(String accessToken, String eventItemId, String skuId, final IGIAPICallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("api_key", IGIManager.getInstance().apiKey);
        params.put("access_token", accessToken);
        params.put("event_item_id", eventItemId);
        params.put("sku_id", skuId);

        Call<String> call = service.claimUtility(params);
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    String responseBody = response.body();
                    JSONObject obj = getJSONObject(responseBody);
                    callback.responseReceived(obj, null);
                } else {
                    callback.responseReceived(null, getErrorForResponseBody(response.errorBody()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callback.responseReceived(null, getErrorForMessage(t.getLocalizedMessage()));
            }
        });
    }
}
