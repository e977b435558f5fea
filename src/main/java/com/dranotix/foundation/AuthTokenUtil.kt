/*
 * Picks an access token for either the MFX or the HOST auth source, chosen by the isMFXMarket
 * flag. getAuthToken asks the authentication SDK first and falls back to the token stored on
 * AccessTokenData. getAccessToken asks the SDK only and has no fallback. Both log whether a token
 * was found but never its value, and both are suspend functions that must be called from a
 * coroutine.
 */
package com.dranotix.foundation

import com.dranotix.authenticationsdk.AccessTokenData
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.TMAuthentication
import timber.log.Timber

/**
 * Returns the token from the authentication SDK for the market's source,
 * falling back to the stored access token when it is missing or empty.
 */
suspend fun AccessTokenData.getAuthToken(
    tmAuthentication: TMAuthentication?,
    isMFXMarket: Boolean
): String? {
    Timber.i("getAuthToken isMFXMarket -> $isMFXMarket")
    return if (isMFXMarket) {
        // A null tmAuthentication skips the call and leaves token null, which leads straight to
        // the stored fallback below.
        val token = tmAuthentication?.getToken(AuthSource.MFX)
        Timber.i("getAuthToken MFX getToken present -> ${!token.isNullOrEmpty()}")
        token?.let {
            if (it.isNotEmpty()) {
                // The labelled return leaves getAuthToken itself, not just the let block, so a
                // non-empty SDK token always wins over the stored one.
                return@getAuthToken token
            }
        }
        val accessToken = this.mfxAccessToken
        Timber.i("getAuthToken mfxAccessToken present -> ${!accessToken.isNullOrEmpty()}")
        // The stored value is returned as is, so the result can still be null or empty when
        // neither source has a token.
        accessToken
    } else {
        val token = tmAuthentication?.getToken(AuthSource.HOST)
        Timber.i("getAuthToken HOST getToken present -> ${!token.isNullOrEmpty()}")
        token?.let {
            if (it.isNotEmpty()) {
                return@getAuthToken token
            }
        }
        val accessToken = this.hostAccessToken
        Timber.i("getAuthToken hostAccessToken present -> ${!accessToken.isNullOrEmpty()}")
        accessToken
    }
}

/**
 * Unlike getAuthToken, an empty or null result from getToken is returned unchanged rather than
 * replaced by a stored token.
 */
suspend fun TMAuthentication.getAccessToken(isMFXMarket: Boolean): String? {
    Timber.i("getAccessToken isMFXMarket -> $isMFXMarket")
    return if (isMFXMarket) {
        val token = getToken(AuthSource.MFX)
        Timber.i("getAccessToken MFX getToken present -> ${!token.isNullOrEmpty()}")
        token
    } else {
        val token = getToken(AuthSource.HOST)
        Timber.i("getAccessToken HOST getToken present -> ${!token.isNullOrEmpty()}")
        token
    }
}
