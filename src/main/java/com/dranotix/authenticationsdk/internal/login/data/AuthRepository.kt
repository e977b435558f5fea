/*
 * Stores and reads authentication tokens for each API key and auth source in private
 * SharedPreferences, plus one device-verified MFA token per API key. Each key is the API key, then
 * the source's string form, then a field suffix, so one file holds entries for many key and source
 * pairs. Writes go only to the plain preferences file. Reads fall back to an
 * EncryptedSharedPreferences file, which may be absent, so clearing removes entries from both
 * files to keep the fallback from returning stale values. clearAll also empties two further
 * preference files and deletes the app cache directory.
 */
package com.dranotix.authenticationsdk.internal.login.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.internal.di.Qualifiers
import java.io.IOException
import java.security.GeneralSecurityException
import javax.inject.Inject
import timber.log.Timber

/**
 * Field suffixes appended to the "$apiKey$source" prefix; for apiKey "k1" and a source rendering
 * as "S", the access token lives under "k1SACCESS_TOKEN".
 */
private const val ACCESS_TOKEN = "ACCESS_TOKEN"
private const val REFRESH_TOKEN = "REFRESH_TOKEN"
private const val ID_TOKEN = "ID_TOKEN"
private const val HMAC_ID = "HMAC_ID"
private const val DO_NOT_SELL = "DO_NOT_SELL"
private const val ACCESS_TOKEN_EXPIRATION = "ACCESS_TOKEN_EXPIRATION"
private const val IS_EXTERNAL_TOKEN = "IS_EXTERNAL_TOKEN"

/**
 * Suffix for the MFA device token, appended to the API key alone, so one value is shared across
 * every AuthSource for that key.
 */
private const val DEVICE_VERIFIED_TOKEN = "MFA_DVT"

interface AuthRepository {

    fun saveAuthTokenData(apiKey: String, authToken: AuthToken, source: AuthSource)

    /**
     * Returns null when no access token is stored for this key and source in either file.
     */
    fun getAuthTokenData(apiKey: String, source: AuthSource): AuthToken?

    fun saveDeviceVerifiedMFAToken(apiKey: String, token: String?)

    fun getDeviceVerifiedMFAToken(apiKey: String): String?

    fun clearAuthData(apiKey: String, source: AuthSource)

    fun clearAll()

    /**
     * True when the plain file holds an access token for any API key and source.
     */
    fun hasAnyData(): Boolean

    class AuthRepositoryImpl @Inject constructor(
        private val applicationContext: Context,
        @Qualifiers.EncryptedCommonSharedPreferences encryptedSharedPrefFileName: String,
        @Qualifiers.CommonSharedPreferences sharedPrefFileName: String,
    ) : AuthRepository {

        /**
         * Target of every write in this class; reads try it before the encrypted file.
         */
        private val sharedPreferences =
            applicationContext.getSharedPreferences(sharedPrefFileName, Context.MODE_PRIVATE)

        /**
         * Null when creating the master key or the encrypted file throws; every use goes through a
         * safe call, so the class then works on the plain file alone.
         */
        @Deprecated("Deprecated because EncryptedSharedPreferences is extremely buggy. Use normal SharedPreferences instead")
        private val encryptedSharedPreferences: SharedPreferences? =
            try {
                EncryptedSharedPreferences.create(
                    encryptedSharedPrefFileName,
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    applicationContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                )
            } catch (e: GeneralSecurityException) {
                null
            } catch (e: IOException) {
                null
            }

        @Deprecated("Deprecated with PSDK 2.0.0. Use normal SharedPreferences instead")
        private val oldPSDKAuthFile = "authorization_tokens_shared_preferences_file"

        /**
         * Opened lazily, on the first clearAll call, since only clearAll touches it.
         */
        @Deprecated("Deprecated with PSDK 2.0.0. Use normal SharedPreferences instead")
        private val oldSharedPreferences: SharedPreferences by lazy {
            applicationContext.getSharedPreferences(oldPSDKAuthFile, Context.MODE_PRIVATE)
        }

        /**
         * Only clearAll touches this file, wiping it along with the others.
         */
        @Deprecated("Deprecated with PSDK 2.0.0. Use normal SharedPreferences instead")
        private val userDataPreferences =
            applicationContext.getSharedPreferences("NON_SENSITIVE_USER_DETAILS", Context.MODE_PRIVATE)

        override fun saveAuthTokenData(apiKey: String, authToken: AuthToken, source: AuthSource) {
            // Removes this pair's entries from both files first; expiresAt is skipped when null,
            // and an encrypted copy would otherwise be returned by getAuthTokenData's fallback, so
            // stale values could mix with the new token.
            clearAuthData(apiKey, source)

            // The same prefix is rebuilt in getAuthTokenData and clearAuthData; all three must
            // match for a saved token to be found and removed.
            val keyPrefix = "$apiKey$source"

            sharedPreferences?.edit()?.apply {
                putString("$keyPrefix$ACCESS_TOKEN", authToken.accessToken)
                putString("$keyPrefix$REFRESH_TOKEN", authToken.refreshToken)
                putString("$keyPrefix$ID_TOKEN", authToken.idToken)
                putString("$keyPrefix$HMAC_ID", authToken.hmacUserId)
                putBoolean("$keyPrefix$DO_NOT_SELL", authToken.doNotSell)
                authToken.expiresAt?.let { putLong("$keyPrefix$ACCESS_TOKEN_EXPIRATION", it) }
                putBoolean("$keyPrefix$IS_EXTERNAL_TOKEN", authToken.isExternalToken)
            }?.apply()
        }

        // Each value is read from the plain preferences first, falling back to the legacy encrypted ones.
        override fun getAuthTokenData(apiKey: String, source: AuthSource): AuthToken? {
            val keyPrefix = "$apiKey$source"
            var accessToken = sharedPreferences.getString("$keyPrefix$ACCESS_TOKEN", null)
            if (accessToken == null) {
                accessToken = encryptedSharedPreferences?.getString("$keyPrefix$ACCESS_TOKEN", null)
            }
            var refreshToken = sharedPreferences.getString("$keyPrefix$REFRESH_TOKEN", null)
            if (refreshToken == null) {
                refreshToken = encryptedSharedPreferences?.getString("$keyPrefix$REFRESH_TOKEN", null)
            }
            var idToken = sharedPreferences.getString("$keyPrefix$ID_TOKEN", null)
            if (idToken == null) {
                idToken = encryptedSharedPreferences?.getString("$keyPrefix$ID_TOKEN", null)
            }
            var hmacUserId = sharedPreferences.getString("$keyPrefix$HMAC_ID", null)
            if (hmacUserId == null) {
                hmacUserId = encryptedSharedPreferences?.getString("$keyPrefix$HMAC_ID", null)
            }
            var doNotSell = sharedPreferences.getBooleanOrNull("$keyPrefix$DO_NOT_SELL")
            if (doNotSell == null) {
                doNotSell = encryptedSharedPreferences?.getBooleanOrNull("$keyPrefix$DO_NOT_SELL")
            }
            var expiresAt = sharedPreferences.getLongOrNull("$keyPrefix$ACCESS_TOKEN_EXPIRATION")
            if (expiresAt == null) {
                expiresAt = encryptedSharedPreferences?.getLongOrNull("$keyPrefix$ACCESS_TOKEN_EXPIRATION")
            }
            var isExternalToken = sharedPreferences.getBooleanOrNull("$keyPrefix$IS_EXTERNAL_TOKEN")
            if (isExternalToken == null) {
                isExternalToken = encryptedSharedPreferences?.getBooleanOrNull("$keyPrefix$IS_EXTERNAL_TOKEN")
            }

            // An access token found in neither file yields null even if other fields remain;
            // missing flags default to false and a missing expiry stays null.
            return accessToken?.let {
                AuthToken(
                    accessToken = it,
                    refreshToken = refreshToken,
                    idToken = idToken,
                    hmacUserId = hmacUserId,
                    doNotSell = doNotSell ?: false,
                    isExternalToken = isExternalToken ?: false,
                    expiresAt = expiresAt,
                )
            }
        }

        override fun saveDeviceVerifiedMFAToken(apiKey: String, token: String?) {
            val finalKey = "$apiKey$DEVICE_VERIFIED_TOKEN"

            // Drops the encrypted copy first so that a null token, which putString turns into a
            // removal, is not answered by the fallback in getDeviceVerifiedMFAToken.
            encryptedSharedPreferences?.edit()?.apply {
                remove(finalKey)
                apply()
            }

            sharedPreferences?.edit()?.apply {
                putString(finalKey, token)
                apply()
            }
        }

        override fun getDeviceVerifiedMFAToken(apiKey: String): String? {
            val finalKey = "$apiKey$DEVICE_VERIFIED_TOKEN"
            return sharedPreferences?.getString(finalKey, null)
                ?: encryptedSharedPreferences?.getString(finalKey, null)
        }

        /**
         * Removes the same seven suffixes that saveAuthTokenData writes; the MFA token is kept
         * because its key has no source part.
         */
        override fun clearAuthData(apiKey: String, source: AuthSource) {
            val keyPrefix = "$apiKey$source"

            sharedPreferences?.edit()?.apply {
                remove("$keyPrefix$ACCESS_TOKEN")
                remove("$keyPrefix$REFRESH_TOKEN")
                remove("$keyPrefix$ID_TOKEN")
                remove("$keyPrefix$HMAC_ID")
                remove("$keyPrefix$DO_NOT_SELL")
                remove("$keyPrefix$ACCESS_TOKEN_EXPIRATION")
                remove("$keyPrefix$IS_EXTERNAL_TOKEN")
            }?.apply()

            encryptedSharedPreferences?.edit()?.apply {
                remove("$keyPrefix$ACCESS_TOKEN")
                remove("$keyPrefix$REFRESH_TOKEN")
                remove("$keyPrefix$ID_TOKEN")
                remove("$keyPrefix$HMAC_ID")
                remove("$keyPrefix$DO_NOT_SELL")
                remove("$keyPrefix$ACCESS_TOKEN_EXPIRATION")
                remove("$keyPrefix$IS_EXTERNAL_TOKEN")
            }?.apply()
        }

        /**
         * Empties every preference file the class opens, MFA token included, then deletes the
         * cache directory.
         */
        override fun clearAll() {
            with(sharedPreferences?.edit()) {
                this?.clear()
                this?.apply()
            }
            with(encryptedSharedPreferences?.edit()) {
                this?.clear()
                this?.apply()
            }

            with(oldSharedPreferences.edit()) {
                clear()
                apply()
            }

            with(userDataPreferences?.edit()) {
                this?.clear()
                this?.apply()
            }
            clearCache()
        }

        override fun hasAnyData(): Boolean {
            // Checks only the plain file; endsWith matches access-token keys alone, since a key
            // like "k1SACCESS_TOKEN_EXPIRATION" and the MFA key ending in "MFA_DVT" end otherwise.
            val allEntries = sharedPreferences.all
            return allEntries.entries.any { it.key.endsWith(ACCESS_TOKEN) }
        }

        private fun clearCache() {
            deleteCacheFolder()
        }

        /**
         * Deletes the app cache directory with its contents; a SecurityException is logged through
         * Timber and not rethrown, so clearAll still finishes.
         */
        private fun deleteCacheFolder() =
            try {
                applicationContext.cacheDir.deleteRecursively()
            } catch (e: SecurityException) {
                Timber.e(e)
            }
    }

    /**
     * Preference file names exposed to other code; none of them is read inside this file.
     */
    companion object {
        const val ENCRYPTED_MODERN_ACCOUNTS_SHARED_PREFS_FILE = "ModernAccountsAuthPreferencesTMAuthenticationSDK"
        const val ENCRYPTED_SHARED_PREFS_FILE =
            "GeneralAuthPreferencesTMAuthenticationSDK"
        const val MODERN_ACCOUNTS_SHARED_PREFS_FILE = "ModernAccountsAuthSharedPreferencesTMAuthenticationSDK"
        const val SHARED_PREFS_FILE = "GeneralAuthSharedPreferencesTMAuthenticationSDK"
    }
}
