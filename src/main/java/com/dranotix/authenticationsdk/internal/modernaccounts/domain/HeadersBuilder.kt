/*
 * Builds the header map for calls to the tickets backend. Three installation-level values are
 * fixed at construction, and the backend, client, placement, integrator and caller are given per
 * call.
 */
package com.dranotix.authenticationsdk.internal.modernaccounts.domain

/** Builds the headers of a call to the tickets backend: the app's ids and the backend and caller that ask. */
class HeadersBuilder(private val tmtId: String, private val anonymousId: String, private val manifestApplicationId: String) {
    /**
     * Authorization is added, as "Bearer " plus the token, only for a non-empty token, so the map
     * has eight entries without a token and nine with one. The map is mutable so callers can add
     * more.
     */
    fun build(
        backend: String,
        clientId: String,
        placementId: String,
        integratorId: String,
        accessToken: String,
        caller: String,
    ): MutableMap<String, String> = mutableMapOf(
        "x-tmx-backend" to backend,
        "x-tmx-client-id" to clientId,
        "x-tmx-placement-id" to placementId,
        "x-tmx-integrator-id" to integratorId,
        "x-tmx-tmt-id" to tmtId,
        "x-tmx-anonymous-id" to anonymousId,
        "x-tmx-application-id" to manifestApplicationId,
        "x-tmx-caller" to caller,
    ).apply { if (accessToken.isNotEmpty()) put("Authorization", "Bearer $accessToken") }
}
