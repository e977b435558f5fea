package com.vallavel.alliance.data.jsback

import com.google.gson.Gson
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/** Loads marketing card groups from a feed endpoint (GET, the data dictionary as query parameters). */
object JSBackDataLoader {
    private val client = OkHttpClient()

    fun loadMarketingCardGroupsAndPlaceholders(
        endpointUrl: String,
        appName: String,
        dataDictionary: Map<String, String>,
        onError: (String) -> Unit,
    ): List<Any> {
        val url = endpointUrl.toHttpUrlOrNull()?.newBuilder()?.apply {
            addQueryParameter("app_name", appName)
            dataDictionary.forEach { (k, v) -> addQueryParameter(k, v) }
        }?.build() ?: return emptyList<Any>().also { onError(endpointUrl) }
        return try {
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return emptyList<Any>().also { onError(endpointUrl) }
                Gson().fromJson(response.body?.string(), Array<MarketingCardGroup>::class.java)?.toList().orEmpty()
            }
        } catch (e: Exception) {
            onError(endpointUrl)
            emptyList()
        }
    }
}
