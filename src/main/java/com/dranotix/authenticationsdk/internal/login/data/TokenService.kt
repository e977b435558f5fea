/*
 * Talks to a sign-in service's token endpoints with plain OkHttp form posts. exchangeCode and
 * refresh share post, which turns a successful JSON reply into an AuthToken and any failure into a
 * ServerException. logout only reports whether the server accepted the call. Every call blocks the
 * calling thread; the logout and refresh wrappers move them to Dispatchers.IO.
 */
package com.dranotix.authenticationsdk.internal.login.data

import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.internal.external.ServerException
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/** The sign-in service's token endpoint (`<sign-in host>token`, `logout`): code exchange, refresh, session end. */
internal class TokenService(private val loginUrl: String, private val client: OkHttpClient = OkHttpClient()) {

    fun exchangeCode(clientId: String, code: String, redirectUri: String): AuthToken =
        post("token", FormBody.Builder().add("grant_type", "authorization_code").add("client_id", clientId)
            .add("code", code).add("redirect_uri", redirectUri).build())

    fun refresh(clientId: String, refreshToken: String): AuthToken =
        post("token", FormBody.Builder().add("grant_type", "refresh_token").add("client_id", clientId)
            .add("refresh_token", refreshToken).build())

    /**
     * Sends the access token as a bearer header with an empty form. An HTTP error gives false, but
     * a network failure throws.
     */
    fun logout(accessToken: String): Boolean =
        client.newCall(Request.Builder().url(loginUrl + "logout").header("Authorization", "Bearer $accessToken")
            .post(FormBody.Builder().build()).build()).execute().use { it.isSuccessful }

    private fun post(path: String, body: FormBody): AuthToken =
        client.newCall(Request.Builder().url(loginUrl + path).post(body).build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            // The body text becomes the exception message, and response.code becomes httpCode.
            if (!response.isSuccessful) throw ServerException(response.code, text)
            val json = JsonParser.parseString(text).asJsonObject
            // A field that is missing or JSON null counts as absent.
            fun str(name: String) = json.get(name)?.takeUnless { it.isJsonNull }?.asString
            // A successful reply without access_token still fails, carrying the success status as
            // its code. do_not_sell defaults to false. expires_in becomes an absolute time: a
            // reply received 1000 seconds past the epoch with expires_in 3600 gives expiresAt
            // 4600.
            AuthToken(
                accessToken = str("access_token") ?: throw ServerException(response.code, "no access token"),
                refreshToken = str("refresh_token"),
                idToken = str("id_token"),
                hmacUserId = str("hmac_id"),
                doNotSell = json.get("do_not_sell")?.asBoolean ?: false,
                isExternalToken = false,
                expiresAt = json.get("expires_in")?.asLong?.let { System.currentTimeMillis() / 1000 + it },
            )
        }
}
