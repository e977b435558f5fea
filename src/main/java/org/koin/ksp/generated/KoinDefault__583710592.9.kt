package org.koin.ksp.generated

import android.content.Context
import com.dranotix.tickets.EventsManager
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.eventlist.TmxEventListRepo
import com.dranotix.tickets.eventlist.TmxTicketsPrefetcher
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.login.config.TmxLoginConfigManager
import com.dranotix.tickets.network.monitoring.NetworkConnectivityManager
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.CurrentUserRepository
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources.SupportedCountriesSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.AssignSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.TicketsSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsPrefsManager
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsSource
import com.dranotix.tickets.util.BrandLogoHelper
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.meta.annotations.ExternalDefinition

/**
 * single: one TokenManager per Koin container, built lazily on first request and shared
 * afterwards. ConfigManager must be defined in some loaded module, or the first get throws.
 */
@ExternalDefinition("com.dranotix.tickets.login")
public fun Module.defineComTicketmasterTicketsLoginTokenManager(): KoinDefinition<TokenManager> = single<
      TokenManager>() {
      // Context is not defined in this file; the container must supply it before anything here is
      // resolved.
      TokenManager(
        get<Context>(),
        get<ConfigManager>()
      )
   }

@ExternalDefinition("com.dranotix.tickets.login.config")
public fun Module.defineComTicketmasterTicketsLoginConfigTmxLoginConfigManager(): KoinDefinition<TmxLoginConfigManager>
      = single<TmxLoginConfigManager>() {
      TmxLoginConfigManager(
        get<Context>()
      )
   }

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDataSourcesSupportedCountriesSource():
      KoinDefinition<SupportedCountriesSource> = single<SupportedCountriesSource>() {
      // Takes no dependencies, so resolving it cannot fail on a missing definition; single keeps
      // one shared instance.
      SupportedCountriesSource(
        
      )
   }

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesAssignSource():
      KoinDefinition<AssignSource> = single<AssignSource>() {
      AssignSource(
        
      )
   }

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesTicketsSource():
      KoinDefinition<TicketsSource> = single<TicketsSource>() {
      TicketsSource(
        
      )
   }

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesContactContactsSource():
      KoinDefinition<ContactsSource> = single<ContactsSource>() {
      // Both dependencies are resolved when the single is first built, not when this module loads.
      ContactsSource(
        get<CurrentUserRepository>(),
        get<ContactsPrefsManager>()
      )
   }

@ExternalDefinition("com.dranotix.tickets.util")
public fun Module.defineComTicketmasterTicketsUtilBrandLogoHelper(): KoinDefinition<BrandLogoHelper>
      = single<BrandLogoHelper>() {
      BrandLogoHelper(
        get<Context>()
      )
   }

/**
 * factory, not single: every injection of EventsManager builds a new instance, so instances share
 * no state among themselves. TmxEventListRepo is resolved again for each one.
 */
@ExternalDefinition("com.dranotix.tickets")
public fun Module.defineComTicketmasterTicketsEventsManager(): KoinDefinition<EventsManager> = factory<
      EventsManager>() {
      EventsManager(
        get<TmxEventListRepo>()
      )
   }

/**
 * factory: a fresh TmxEventListModel on every request. All five dependencies must be registered,
 * or resolving this fails at that get.
 */
@ExternalDefinition("com.dranotix.tickets.eventlist")
public fun Module.defineComTicketmasterTicketsEventlistTmxEventListModel(): KoinDefinition<TmxEventListModel>
      = factory<TmxEventListModel>() {
      TmxEventListModel(
        get<Context>(),
        get<TmxEventListRepo>(),
        get<UserInfoManager>(),
        get<ConfigManager>(),
        get<TmxTicketsPrefetcher>()
      )
   }

/**
 * factory: each request gets its own NetworkConnectivityManager, so any state it keeps is per
 * instance rather than app-wide.
 */
@ExternalDefinition("com.dranotix.tickets.network.monitoring")
public fun Module.defineComTicketmasterTicketsNetworkMonitoringNetworkConnectivityManager():
      KoinDefinition<NetworkConnectivityManager> = factory<NetworkConnectivityManager>() {
      NetworkConnectivityManager(
        get<Context>()
      )
   }
