/*
 * Stateless helpers that turn raw inputs into typed values for the ticketing screens. Tokens
 * become the backends that are signed in, and a market code becomes a market. A setting key
 * becomes its value, with the screen's arguments always taking precedence over the configuration
 * component.
 */
package com.vallavel.alliance.sdks.ticketmaster2.helpers

import android.os.Bundle
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.vallavel.alliance.data.models.configuration.Component

/** Helpers of the ticketing screens: the member's valid tokens, the market, and values from the link or the component. */
object TMHelper {
    /** The backends whose token is still valid (refreshed when expired). */
    suspend fun validateAuthToken(authentication: TMAuthentication): Collection<AuthSource> =
        AuthSource.entries.filter { !authentication.getToken(it).isNullOrEmpty() }

    /** The market of a component's `market_domain` (its code, e.g. "US"), else the US. */
    fun getMarketDomain(domain: String?): TMMarketDomain =
        TMMarketDomain.entries.firstOrNull { it.name.equals(domain, true) } ?: TMMarketDomain.US

    /**
     * Bundle.getString gives null for a missing key or a non-string value, so such a key falls
     * through to the component and then to default.
     */
    fun getStringFromArgsOrComponent(component: Component?, args: Bundle?, key: String, default: String? = null): String? =
        args?.getString(key) ?: component?.getStringConfigurationOrNull(key) ?: default

    fun getBooleanFromArgsOrComponent(component: Component?, args: Bundle?, key: String): Boolean =
        when {
            // A key present in args wins even when its value reads false. The value is turned into
            // text first, so true or "TRUE" give true, while null or "yes" give false.
            args?.containsKey(key) == true -> args.get(key).toString().toBoolean()
            else -> component?.getBooleanConfiguration(key) ?: false
        }
}
