package org.koin.ksp.generated

import android.content.Context
import com.android.volley.RequestQueue
import com.dranotix.tickets.assign.PSDKBridgeImpl
import com.dranotix.tickets.event_tickets.addtowalletsheet.AddToWalletSheetProps
import com.dranotix.tickets.event_tickets.addtowalletsheet.AddToWalletSheetPropsImpl
import com.dranotix.tickets.eventanalytic.AnalyticsApi
import com.dranotix.tickets.eventanalytic.TmxProxyAnalyticsApi
import com.dranotix.tickets.eventlist.TmxTicketsPrefetcher
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.IQueueNetworkRequests
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.cache.PendingAssignsCacheImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.sources.PendingAssignsCache
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.ApigeeSetter
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.UserInfoUpdater
import com.dranotix.tickets.util.BrandLogoHelper
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.meta.annotations.ExternalDefinition

// Root-scope singleton definitions, each also bound to its secondary type(s).

@ExternalDefinition("com.dranotix.tickets.assign")
public fun Module.defineComTicketmasterTicketsAssignPSDKBridgeImpl(): KoinDefinition<*> =
	single { _ -> PSDKBridgeImpl(get<Context>(), get<TokenManager>(), get<UserInfoManager>()) } bind(PSDKBridge::class)
/**
 * Registered as TmxProxyAnalyticsApi and bound to AnalyticsApi, so both lookups return the same
 * single instance.
 */
@ExternalDefinition("com.dranotix.tickets.eventanalytic")
public fun Module.defineComTicketmasterTicketsEventanalyticTmxProxyAnalyticsApi(): KoinDefinition<*> =
	single { _ -> TmxProxyAnalyticsApi(get<Context>()) } bind(AnalyticsApi::class)
@ExternalDefinition("com.dranotix.tickets.eventlist")
public fun Module.defineComTicketmasterTicketsEventlistTmxTicketsPrefetcher(): KoinDefinition<*> =
	single { _ -> TmxTicketsPrefetcher(get<Context>(), get<TokenManager>(), get<UserInfoManager>()) } bind(TmxNetworkRequestListener::class)
@ExternalDefinition("com.dranotix.tickets.event_tickets.addtowalletsheet")
public fun Module.defineComTicketmasterTicketsEvent_ticketsAddtowalletsheetAddToWalletSheetPropsImpl(): KoinDefinition<*> =
	single { _ -> AddToWalletSheetPropsImpl() } bind(AddToWalletSheetProps::class)
/**
 * PSDKBridgeImpl and TmxTicketsPrefetcher ask for UserInfoManager directly, while UserInfoUpdater
 * lookups get this same instance.
 */
@ExternalDefinition("com.dranotix.tickets.login")
public fun Module.defineComTicketmasterTicketsLoginUserInfoManager(): KoinDefinition<*> =
	single { _ -> UserInfoManager(get<Context>()) } bind(UserInfoUpdater::class)
@ExternalDefinition("com.dranotix.tickets.login")
public fun Module.defineComTicketmasterTicketsLoginConfigManager(): KoinDefinition<*> =
	single { _ -> ConfigManager(get<Context>(), get<BrandLogoHelper>(), get<TmxProxyAnalyticsApi>()) } bind(ApigeeSetter::class)
/**
 * One queue instance answers lookups for its own type and for both interfaces, so request-finished
 * callbacks and request submission share state.
 */
@ExternalDefinition("com.dranotix.tickets.network")
public fun Module.defineComTicketmasterTicketsNetworkTmxNetworkRequestQueue(): KoinDefinition<*> =
	single { _ -> TmxNetworkRequestQueue(get<Context>()) } binds(arrayOf(RequestQueue.RequestFinishedListener::class, IQueueNetworkRequests::class))
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.cache")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonCachePendingAssignsCacheImpl(): KoinDefinition<*> =
	single { _ -> PendingAssignsCacheImpl() } bind(PendingAssignsCache::class)
