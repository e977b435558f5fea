package com.dranotix.tickets.di

import android.content.Context
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.common.buildUserAgent
import com.dranotix.tickets.datastore.di.DataStorageModule
import com.dranotix.tickets.login.config.TmxLoginConfigManager
import com.dranotix.tickets.newarchitecture.assign.core.di.AssignModule
import com.dranotix.tickets.newarchitecture.cmsmodules.di.CMSModuleModule
import com.dranotix.tickets.newarchitecture.core.database.coreDatabaseModule
import com.dranotix.tickets.newarchitecture.core.network.coreNetworkModule
import com.dranotix.tickets.util.CommonUtils
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.koin.ksp.generated.defaultModule
import org.koin.ksp.generated.module

/**
 * Holds a private Koin container for the SDK, built with its own koinApplication instead of the
 * global Koin context. The generated default module and the feature modules are registered when
 * the object initializes. loadModules adds the Android context, database and network modules
 * afterwards.
 */
object TicketsSdkKoinContext {

    /**
     * createdAtStart = false keeps these definitions lazy, so nothing is created until it is first
     * resolved.
     */
    private val featureModules =
        module(createdAtStart = false) {
            includes(AssignModule().module, CMSModuleModule().module)
        }

    private val oldFeatureModules = module(createdAtStart = false) {
        includes(DataStorageModule().module)
    }

    val modules: List<Module> = listOf(
        defaultModule,
        featureModules,
        oldFeatureModules
    )

    /**
     * A standalone application, so the host app's own Koin setup is neither required nor changed.
     */
    private val koinApp: KoinApplication = koinApplication { modules(modules) }

    val koin: Koin = koinApp.koin

    /**
     * Must run before anything that resolves Context, database or network types is requested from
     * koin.
     */
    fun loadModules(context: Context) {
        koin.loadModules(
            listOf(
                module(createdAtStart = false) {
                    single<Context> {
                        // The application context is bound instead of the caller's context, so
                        // singletons do not keep an Activity alive.
                        context.applicationContext
                    }
                },
                coreDatabaseModule,
                coreNetworkModule(
                    baseUrl = TmxGlobalConstants.TMX_BASE_URL,
                    presenceSDKVersion = CommonUtils.getPsdkVersionString(),
                    tmApiKey = TmxLoginConfigManager(context).getConsumerApiKey(),
                    userAgentString = context.buildUserAgent(),
                )
            )
        )
    }
}
