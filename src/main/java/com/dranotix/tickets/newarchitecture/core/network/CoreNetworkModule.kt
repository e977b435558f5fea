/*
 * Builds a Koin module with one OkHttpClient that adds the SDK's headers to every request. A
 * single Retrofit on baseUrl uses that client and Gson. Three service singletons are created from
 * that Retrofit.
 */
package com.dranotix.tickets.newarchitecture.core.network

import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.network.PendingAssignsService
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network.AssignDetailsService
import com.dranotix.tickets.newarchitecture.assign.features.sender.network.AssignSenderService
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The SDK's Retrofit services on the backend's address; each call carries the app's headers and the member's
 * archtics token.
 */
fun coreNetworkModule(baseUrl: String, presenceSDKVersion: String, tmApiKey: String?, userAgentString: String): Module = module {
    single {
        // The token is read from TokenManager inside the interceptor on each request, so a call
        // carries the token current when it is sent, not one fixed when the client was built.
        // X-Api-Key is added only when tmApiKey is non-null.
        OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("User-Agent", userAgentString)
                    .header("X-Psdk-Version", presenceSDKVersion)
                    .apply { tmApiKey?.let { header("X-Api-Key", it) } }
                    .header("Access-Token-Archtics", get<TokenManager>().getAccessToken(TMLoginApi.BackendName.ARCHTICS))
                    .build()
            )
        }.build()
    }
    // get() resolves the OkHttpClient defined above.
    single { Retrofit.Builder().baseUrl(baseUrl).client(get()).addConverterFactory(GsonConverterFactory.create()).build() }
    single { get<Retrofit>().create(PendingAssignsService::class.java) }
    single { get<Retrofit>().create(AssignDetailsService::class.java) }
    single { get<Retrofit>().create(AssignSenderService::class.java) }
}
