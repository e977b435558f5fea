/*
 * Reads and writes the access token, the FCM token, the last FCM token uploaded and the privacy
 * choice, each under its own key. Every call fetches the preferences again from the given Context.
 * Writes use apply, which updates memory at once and writes to disk in the background.
 */
package quadatro.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The session and device values kept in the default preferences file, which IGIManager.logOut
 * clears.
 */
public class IGIDataManager {
    private static final String ACCESS_TOKEN = "igi_access_token";
    private static final String FCM_TOKEN = "igi_fcm_token";
    private static final String LAST_UPLOADED_FCM_TOKEN = "igi_last_uploaded_fcm_token";
    private static final String PRIVACY_STATUS = "igi_privacy_status";

    private static SharedPreferences preferences(Context context) {
        // The package name plus "_preferences" is the name Android gives an app's default shared
        // preferences, so PreferenceManager sees the same values.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean hasAccessToken(Context context) {
        // A stored empty string counts as having no token.
        return !getAccessToken(context).isEmpty();
    }

    public static String getAccessToken(Context context) {
        return preferences(context).getString(ACCESS_TOKEN, "");
    }

    public static void storeAccessToken(Context context, String token) {
        preferences(context).edit().putString(ACCESS_TOKEN, token).apply();
    }

    public static String getFcmToken(Context context) {
        return preferences(context).getString(FCM_TOKEN, "");
    }

    public static void storeFcmToken(Context context, String token) {
        preferences(context).edit().putString(FCM_TOKEN, token).apply();
    }

    public static String getLastUploadedFcmToken(Context context) {
        return preferences(context).getString(LAST_UPLOADED_FCM_TOKEN, "");
    }

    public static void storeLastUploadedFcmToken(Context context, String token) {
        preferences(context).edit().putString(LAST_UPLOADED_FCM_TOKEN, token).apply();
    }

    /** Opted in until the user opts out. */
    public static IGIManager.IGI_PRIVACY_STATUS getPrivacyStatus(Context context) {
        return IGIManager.IGI_PRIVACY_STATUS.fromInt(preferences(context).getInt(PRIVACY_STATUS, 1));
    }

    public static void storePrivacyStatus(Context context, IGIManager.IGI_PRIVACY_STATUS status) {
        // The status is stored as the enum ordinal, and getPrivacyStatus hands that int to
        // fromInt, so the two must agree on the order of the constants.
        preferences(context).edit().putInt(PRIVACY_STATUS, status.ordinal()).apply();
    }
}
