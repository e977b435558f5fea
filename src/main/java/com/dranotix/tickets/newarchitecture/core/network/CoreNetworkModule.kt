package com.dranotix.tickets.newarchitecture.core.network

import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The HTTP client of the SDK's Retrofit services: the backend's address and the headers each call carries. */
fun coreNetworkModule(baseUrl: String, presenceSDKVersion: String, tmApiKey: String?, userAgentString: String): Module = module {
    single {
        OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(
                chain.request().newBuilder()
                    .header("User-Agent", userAgentString)
                    .header("X-Psdk-Version", presenceSDKVersion)
                    .apply { tmApiKey?.let { header("X-Api-Key", it) } }
                    .build()
            )
        }.build()
    }
    single { Retrofit.Builder().baseUrl(baseUrl).client(get()).addConverterFactory(GsonConverterFactory.create()).build() }
}
