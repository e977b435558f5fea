/*
 * Registers Koin dependency definitions for an authentication SDK and gathers them into one module
 * that a Koin application loads. Each extension function on Module adds one definition, and the
 * getter at the end calls all of them inside a module block. Requests flow downward: device
 * binding use cases ask for repository interfaces, the bind clauses route those interfaces to the
 * Impl classes, and the Impls in turn receive the keystore, data store and token provider through
 * the interfaces those classes are bound to. Every definition is a factory except
 * LoginStateManager, so most requests build a fresh object graph.
 */
package org.koin.ksp.generated

import org.koin.core.definition.KoinDefinition
import org.koin.dsl.bind
import org.koin.meta.annotations.ExternalDefinition

/**
 * Each annotation argument names the package of the class its function defines. Every get() here
 * is resolved when an instance is requested, not when the module loads, so the Android Context
 * must already be in the container by then. With koin-android that usually means calling
 * androidContext during startup. Because this is a factory, each request creates a new
 * UniqueIdGenerator.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.configuration.domain")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalConfigurationDomainUniqueIdGenerator`(): KoinDefinition<*> =
    factory(
        qualifier = null,
        definition = { com.dranotix.authenticationsdk.internal.configuration.domain.UniqueIdGenerator(androidContext = get<android.content.Context>()) },
    )

/**
 * Koin destructures the parameters by position, not by name. A caller must pass the three strings
 * in the order tmtId, anonymousId, manifestApplicationId, for example with parametersOf. Passing
 * fewer values, or a value that is not a String, makes resolution fail. The HeadersBuilder is
 * built only from these values and takes nothing from the container.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.modernaccounts.domain")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalModernaccountsDomainHeadersBuilder`(): KoinDefinition<*> =
    factory(
        qualifier = null,
        // The three values are passed as parameters when the builder is resolved
        definition = { (tmtId: String, anonymousId: String, manifestApplicationId: String) ->
            com.dranotix.authenticationsdk.internal.modernaccounts.domain.HeadersBuilder(tmtId = tmtId, anonymousId = anonymousId, manifestApplicationId = manifestApplicationId)
        },
    )

/**
 * The bind clause lets this one definition answer requests for both the Impl type and
 * SafetixDeviceBindingRepository. That is how every use case below that asks for the interface
 * receives this class. Among this module's definitions, the SafetixDeviceBindingLocalDataSource
 * request resolves to SafetixDeviceBindingKeyStore, SafetixAttestationRemoteDataSource resolves to
 * PlayIntegrityTokenProvider, and SafetixDeviceKeyLocalDataSource resolves to
 * SafetixDeviceKeyDataStore. The parameter names do not match the requested types one for one, so
 * a change must keep each argument paired with the type shown.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDataSafetixDeviceBindingRepositoryImpl`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.SafetixDeviceBindingRepositoryImpl>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.SafetixDeviceBindingRepositoryImpl(
                safetixRemoteDataSource = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.api.SafetixDeviceBindingRemoteDataSource>(),
                safetixLocalDataSource = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceBindingLocalDataSource>(),
                bindingAttestationSafetixLocalDataSource = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixAttestationRemoteDataSource>(),
                deviceKeyRepository = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceKeyLocalDataSource>(),
            )
        },
    ) bind com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository::class

/**
 * Builds the key repository from three sources: the key data store, the remote binding source and
 * the local binding source. The local binding source is the same type the binding repository uses.
 * Both are factories, so the key repository and a binding repository each get their own keystore
 * instance. The bind clause makes SafetixDeviceKeyRepository requests resolve here.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDataSafetixDeviceKeyRepositoryImpl`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.SafetixDeviceKeyRepositoryImpl>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.SafetixDeviceKeyRepositoryImpl(
                dateStoreDataSource = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceKeyLocalDataSource>(),
                bindingDeviceKey = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.api.SafetixDeviceBindingRemoteDataSource>(),
                bindingDeviceLocalDataSource = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceBindingLocalDataSource>(),
            )
        },
    ) bind com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceKeyRepository::class

/**
 * Takes the binding repository interface, which the earlier bind clause maps to
 * SafetixDeviceBindingRepositoryImpl. Each resolution of this use case therefore also builds a new
 * repository together with that repository's own dependencies.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.attest")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainAttestAttestDeviceKeyUseCase`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.attest.AttestDeviceKeyUseCase>(
        qualifier = null,
        definition = { com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.attest.AttestDeviceKeyUseCase(repository = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository>()) },
    )

/**
 * Gathers the whole binding flow into one object: start, complete, sign, attest and delete-key
 * steps, plus a direct repository. All of them are factories, so nothing is shared between the
 * steps through these definitions. Worked count: one BindDeviceUseCase resolution builds five
 * SafetixDeviceBindingRepositoryImpl instances. These are its own repository plus one each inside
 * the start, complete, sign and attest use cases. The delete use case adds one
 * SafetixDeviceKeyRepositoryImpl.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainBindBindDeviceUseCase`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.BindDeviceUseCase>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.BindDeviceUseCase(
                startDeviceBindingUseCase = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.start.StartDeviceBindingUseCase>(),
                deviceBindingRepository = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository>(),
                completeDeviceBindingUseCase = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.complete.CompleteDeviceBindingUseCase>(),
                signDeviceUseCase = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.sign.SignDeviceUseCase>(),
                attestDeviceKeyUseCase = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.attest.AttestDeviceKeyUseCase>(),
                deleteExistingDeviceKeyUseCase = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.delete.DeleteExistingDeviceKeyUseCase>(),
            )
        },
    )

/**
 * Depends only on the binding repository interface. A new repository is created each time this use
 * case is requested on its own or as part of BindDeviceUseCase.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.complete")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainBindCompleteCompleteDeviceBindingUseCase`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.complete.CompleteDeviceBindingUseCase>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.complete.CompleteDeviceBindingUseCase(
                repository = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository>(),
            )
        },
    )

/**
 * Requests the key repository interface rather than the binding one, so this step is backed by
 * SafetixDeviceKeyRepositoryImpl and its key data store.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.delete")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainBindDeleteDeleteExistingDeviceKeyUseCase`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.delete.DeleteExistingDeviceKeyUseCase>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.delete.DeleteExistingDeviceKeyUseCase(
                repository = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceKeyRepository>(),
            )
        },
    )

/**
 * Like the complete step, this takes a fresh binding repository from the container on every
 * resolution.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.start")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainBindStartStartDeviceBindingUseCase`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.start.StartDeviceBindingUseCase>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.start.StartDeviceBindingUseCase(
                repository = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository>(),
            )
        },
    )

/**
 * Both dependencies reach SafetixDeviceKeyRepository. The direct repository argument and the
 * repository inside RecoverDeviceKeyUseCase are separate factory instances, so one resolution
 * creates two SafetixDeviceKeyRepositoryImpl objects.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.devicebindingrequired")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainDevicebindingrequiredFindDeviceKeyUseCase`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.devicebindingrequired.FindDeviceKeyUseCase>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.devicebindingrequired.FindDeviceKeyUseCase(
                repository = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceKeyRepository>(),
                recoverDeviceKeyUseCase = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.recoverdevicekey.RecoverDeviceKeyUseCase>(),
            )
        },
    )

/**
 * Resolved both on its own and as a dependency of FindDeviceKeyUseCase. In either case it gets its
 * own key repository.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.recoverdevicekey")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainRecoverdevicekeyRecoverDeviceKeyUseCase`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.recoverdevicekey.RecoverDeviceKeyUseCase>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.recoverdevicekey.RecoverDeviceKeyUseCase(
                safetixDeviceKeyRepository = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceKeyRepository>(),
            )
        },
    )

/**
 * Uses the same binding repository interface as the start, complete and attest steps. It receives
 * a separate instance of that repository each time.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.sign")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainSignSignDeviceUseCase`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.sign.SignDeviceUseCase>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.sign.SignDeviceUseCase(repository = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SafetixDeviceBindingRepository>())
        },
    )

/**
 * The untyped get() for dataStore takes its type from the constructor parameter, so a definition
 * of that exact type must exist in the container. A Moshi instance must also be registered. The
 * bind clause makes this class the answer to SafetixDeviceKeyLocalDataSource requests, which both
 * repository Impls make.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.datamanager")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalDatamanagerSafetixDeviceKeyDataStore`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.datamanager.SafetixDeviceKeyDataStore>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.datamanager.SafetixDeviceKeyDataStore(
                dataStore = get(),
                moshi = get<com.squareup.moshi.Moshi>(),
            )
        },
    ) bind com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceKeyLocalDataSource::class

/**
 * Combines the CMS signer, key pair generator, certificate chain generator and system keystore
 * provider. Through the bind clause it serves SafetixDeviceBindingLocalDataSource requests. The
 * keystore provider is requested here and again inside both generators, three requests in all.
 * Whether those requests share one provider depends on how SafetixSystemKeyStoreProvider is
 * defined in the container.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalKeystoreSafetixDeviceBindingKeyStore`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixDeviceBindingKeyStore>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixDeviceBindingKeyStore(
                cmsSignedDataGenerator = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.cms.CMSSignedDataGenerator>(),
                keyPairGenerator = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixDeviceKeyPairGenerator>(),
                certificateChainGenerator = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixDeviceCertificateChainGenerator>(),
                keyStoreProvider = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixSystemKeyStoreProvider>(),
            )
        },
    ) bind com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixDeviceBindingLocalDataSource::class

/**
 * Needs only the system keystore provider. Each keystore resolution creates a new chain generator.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalKeystoreSafetixDeviceCertificateChainGenerator`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixDeviceCertificateChainGenerator>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixDeviceCertificateChainGenerator(
                keyStoreProvider = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixSystemKeyStoreProvider>(),
            )
        },
    )

/**
 * Like the chain generator, this asks the container for the system keystore provider on every
 * resolution.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalKeystoreSafetixDeviceKeyPairGenerator`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixDeviceKeyPairGenerator>(
        qualifier = null,
        definition = {
            com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixDeviceKeyPairGenerator(
                keyStoreProvider = get<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.SafetixSystemKeyStoreProvider>(),
            )
        },
    )

/**
 * Has no dependencies. Each SafetixDeviceBindingKeyStore built by the container receives its own
 * new CMSSignedDataGenerator.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.cms")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalKeystoreCmsCMSSignedDataGenerator`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.cms.CMSSignedDataGenerator>(
        qualifier = null,
        definition = { com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.local.keystore.cms.CMSSignedDataGenerator() },
    )

/**
 * Takes the Android Context from the container, so that Context must be registered before the
 * first request. The bind clause makes this class the SafetixAttestationRemoteDataSource that the
 * binding repository receives.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.remote")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceRemotePlayIntegrityTokenProvider`(): KoinDefinition<*> =
    factory<com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.remote.PlayIntegrityTokenProvider>(
        qualifier = null,
        definition = { com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.remote.PlayIntegrityTokenProvider(mAppContext = get<android.content.Context>()) },
    ) bind com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.data.db.SafetixAttestationRemoteDataSource::class

/**
 * The only single in the module. Koin creates one LoginStateManager on first request and returns
 * that same object to every later request in the same Koin application. This makes it the one
 * place where state can be shared between callers.
 */
@ExternalDefinition("com.dranotix.authenticationsdk.loginstate")
public fun org.koin.core.module.Module.`defineComTicketmasterAuthenticationsdkLoginstateLoginStateManager`(): KoinDefinition<*> =
    single(
        qualifier = null,
        definition = { com.dranotix.authenticationsdk.loginstate.LoginStateManager() },
    )

/**
 * This is a getter, so each read builds a new Module that holds all nineteen definitions above.
 * Because instances are created only when requested, the order of the calls inside the block does
 * not affect how dependencies resolve.
 */
public val _authSdkDefaultModule: org.koin.core.module.Module
    get() =
        org.koin.dsl.module {
            `defineComTicketmasterAuthenticationsdkLoginstateLoginStateManager`()
            `defineComTicketmasterAuthenticationsdkInternalConfigurationDomainUniqueIdGenerator`()
            `defineComTicketmasterAuthenticationsdkInternalModernaccountsDomainHeadersBuilder`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDataSafetixDeviceBindingRepositoryImpl`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDataSafetixDeviceKeyRepositoryImpl`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainAttestAttestDeviceKeyUseCase`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainBindBindDeviceUseCase`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainBindCompleteCompleteDeviceBindingUseCase`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainBindDeleteDeleteExistingDeviceKeyUseCase`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainBindStartStartDeviceBindingUseCase`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainDevicebindingrequiredFindDeviceKeyUseCase`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainRecoverdevicekeyRecoverDeviceKeyUseCase`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceDomainSignSignDeviceUseCase`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalDatamanagerSafetixDeviceKeyDataStore`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalKeystoreSafetixDeviceBindingKeyStore`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalKeystoreSafetixDeviceCertificateChainGenerator`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalKeystoreSafetixDeviceKeyPairGenerator`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceLocalKeystoreCmsCMSSignedDataGenerator`()
            `defineComTicketmasterAuthenticationsdkInternalNewarchitectureSafetixDeviceRemotePlayIntegrityTokenProvider`()
        }

public val authSdkDefaultModule: org.koin.core.module.Module
    get() = _authSdkDefaultModule

/**
 * Loads the module into an existing KoinApplication and returns that application, so the call can
 * be chained inside startKoin. Each call builds a new Module through the property getter.
 */
public fun org.koin.core.KoinApplication.authSdkDefaultModule(): org.koin.core.KoinApplication = modules(authSdkDefaultModule)
