package org.koin.ksp.generated

import android.content.Context
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.tickets.transfer.inapp.details.presentation.EventDetailsViewModel
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingRepository
import com.dranotix.tickets.transfer.inapp.polling.accept.AcceptTransferPollingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.KoinApplication
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.meta.annotations.ExternalDefinition

/**
 * Marks this as a definition generated for a class in the given package, so it can be matched from
 * other modules that reference it.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.details.presentation")
public fun Module.defineComTicketmasterTicketsTransferInappDetailsPresentationEventDetailsViewModel():
    KoinDefinition<EventDetailsViewModel> {
  // The definition is registered here but its body runs only when a ViewModel of this type is
  // requested. Any parameters passed at that call are ignored, so the instance depends only on the
  // graph.
  return viewModel { _ ->
        val resolve = get<AcceptTicket>()
        // AcceptTicket is fetched each time a new ViewModel is built. If nothing in the graph
        // provides it, that request fails with Koin's no-definition error rather than failing at
        // module load.
        EventDetailsViewModel(resolve)
      }
}

@ExternalDefinition("com.dranotix.tickets.transfer.inapp.polling.accept")
public fun Module.defineComTicketmasterTicketsTransferInappPollingAcceptAcceptTransferPollingViewModel():
    KoinDefinition<AcceptTransferPollingViewModel> {
  // Same shape as the definition above: lazy, and it ignores call parameters. Each new ViewModel
  // receives whatever TransferPollingRepository the graph returns at that moment.
  return viewModel { _ ->
        val resolve = get<TransferPollingRepository>()
        AcceptTransferPollingViewModel(resolve)
      }
}

/**
 * This getter builds a new Module on every read, so two reads give two distinct Module objects
 * with the same definitions.
 */
public val _defaultModule: Module
  get() = module {
    // Only the definitions are registered here, and no constructor runs during this step. The
    // order of these calls therefore does not need to follow the dependency order between the
    // types.
    defineComTicketmasterTicketsAssignPSDKBridgeImpl()
    defineComTicketmasterTicketsEvent_ticketsAddtowalletsheetAddToWalletSheetPropsImpl()
    defineComTicketmasterTicketsEventanalyticTmxProxyAnalyticsApi()
    defineComTicketmasterTicketsEventlistTmxTicketsPrefetcher()
    defineComTicketmasterTicketsLoginConfigManager()
    defineComTicketmasterTicketsLoginTMLoginApi()
    defineComTicketmasterTicketsLoginTokenManager()
    defineComTicketmasterTicketsLoginUserInfoManager()
    defineComTicketmasterTicketsLoginConfigTmxLoginConfigManager()
    defineComTicketmasterTicketsNetworkTmxNetworkRequestQueue()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDataSourcesSupportedCountriesSource()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonCachePendingAssignsCacheImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesAssignSource()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesTicketsSource()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesContactContactsSource()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderNavigationAssignSenderNavigationManagerImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderPresentationTransferRequestManagerImpl()
    defineComTicketmasterTicketsTransferInappCommonCacheInvitesCacheImpl()
    defineComTicketmasterTicketsUtilBrandLogoHelper()
    defineComTicketmasterTicketsEventsManager()
    defineComTicketmasterTicketsEventlistTmxEventListModel()
    defineComTicketmasterTicketsEventlistTmxEventListRepoImpl()
    defineComTicketmasterTicketsNetworkMonitoringNetworkConnectivityManager()
    defineComTicketmasterTicketsNewarchitectureAssignCommonDomainExecutorPostExecutionThreadImpl()
    defineComTicketmasterTicketsNewarchitectureAssignCommonPsdkbridgeCurrentUserRepository()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDataCountrySelectorRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeByCurrentPhoneRegionUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeByPhoneNumberUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeOptionsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetPhoneNumberWithoutCountryCode()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorLocaleDeviceCountry()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonDataPendingAssignsRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonDomainUsecasesGetPendingAssigns()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonNetworkPendingAssignsNetworkImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDataAssignDetailsRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDomainUsecasesAcceptAssign()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDomainUsecasesGetAssignDetails()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsNetworkAssignDetailsNetworkImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheAssignSenderCacheImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesContactContactsPrefsManagerImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderContactspickerAssignSenderContactsPickerImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDataAssignSenderRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesAbortAssignUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesAreAllTicketsAssigned()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesBulkCancelUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanDeleteOwnerTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanLaunchTransferFlowFromStep1UseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanLaunchTransferFlowFromStep3UseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesConfirmAssigneeUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesConfirmOwnerTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesDeleteAssigneeUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditAssigneeUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditOwnerTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAcceptTicketsMessageUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAllTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAssigneeInProgressContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAvailableAndConfirmedTicketsForAssignee()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetConfirmedTicketsForStep3UseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetContactDetailsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetCurrentStepUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetEventUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetOwnerDependantsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetOwnerTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetRecentContactsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsCancelledMessageUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForAssigneeDependants()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForAssigneeEditionUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForAssigneeUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForOwnerDependantsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForOwnerEdition()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTransferSentMessageUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesResetOwnerTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSaveNewContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSelectAssigneeTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSelectContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSelectOwnerTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSetAssignInProgressUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesStoreEventUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectAssigneeTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectOwnerTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderNetworkAssignSenderNetworkImpl()
    defineComTicketmasterTicketsNewarchitectureCmsmodulesDataCMSModuleRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureCmsmodulesDataCMSPromoModuleRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureCmsmodulesDomainFetchCMSModuleRemoteUseCase()
    defineComTicketmasterTicketsNewarchitectureCmsmodulesUiCMSNavigation()
    defineComTicketmasterTicketsTransferInappAcceptticketDataAcceptTicketRepositoryImpl()
    defineComTicketmasterTicketsTransferInappAcceptticketDomainInteractorsAcceptTicket()
    defineComTicketmasterTicketsTransferInappAcceptticketDomainInteractorsSubscribeAcceptTicket()
    defineComTicketmasterTicketsTransferInappAcceptticketRemoteAcceptTicketApiImpl()
    defineComTicketmasterTicketsTransferInappDetailsDataRepositoryEventDetailsRepositoryImpl()
    defineComTicketmasterTicketsTransferInappDetailsDomainInteractorsGetEventDetails()
    defineComTicketmasterTicketsTransferInappDetailsRemoteEventDetailsApi()
    defineComTicketmasterTicketsTransferInappInvitesDataInvitesRepositoryImpl()
    defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsAreInvitesBeingAccepted()
    defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsGetInvites()
    defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsRemoveInvite()
    defineComTicketmasterTicketsTransferInappInvitesRemoteApiInvitesApi()
    defineComTicketmasterTicketsTransferInappPollingTransferPollingApiImpl()
    defineComTicketmasterTicketsTransferInappPollingTransferPollingRepository()
    defineComTicketmasterTicketsEvent_ticketsRoktWidgetAddOnViewModel()
    defineComTicketmasterTicketsEvent_ticketsTicketsPagerViewModel()
    defineComTicketmasterTicketsEventlistEventsViewModel()
    defineComTicketmasterTicketsEventlistViewmodelsAccountManagerViewModel()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingBannerPresentationPendingTicketsToastViewModel()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsPresentationAssignDetailsViewModel()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingListPresentationPendingAssignsViewModel()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderPresentationAssignSenderViewModel()
    defineComTicketmasterTicketsTransferInappDetailsPresentationEventDetailsViewModel()
    defineComTicketmasterTicketsTransferInappPollingAcceptAcceptTransferPollingViewModel()
  }

/**
 * This delegates to the getter above, so every access also builds a fresh Module.
 */
public val defaultModule: Module
  get() = _defaultModule

/**
 * Loads one freshly built copy of the module into this application. Calling it a second time hands
 * Koin another Module instance with the same definitions.
 */
public fun KoinApplication.defaultModule(): KoinApplication = modules(defaultModule)

/**
 * Definition for TMLoginApi, declared after the module list. The list above can still call it
 * because it is a top-level extension function.
 */
@ExternalDefinition("com.dranotix.tickets.login")
public fun Module.defineComTicketmasterTicketsLoginTMLoginApi(): KoinDefinition<TMLoginApi> {
  // With createdAtStart = false, nothing is built when Koin starts. The first request creates the
  // instance, and every later request gets that same instance.
  return single<TMLoginApi>(createdAtStart = false) { _ ->
      val resolve = get<Context>()
      val resolve2 = get<TokenManager>()
      // Because this is a single, its Context and TokenManager are the ones resolved on first
      // creation, and later requests reuse them.
      TMLoginApi(resolve, resolve2)
      }
}
