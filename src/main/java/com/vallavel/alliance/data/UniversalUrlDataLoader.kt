package com.vallavel.alliance.data

import android.content.Context
import com.google.gson.Gson
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.uurl.UniversalUrlMetadata
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches a universal URL's metadata from the admin host by its lookup key (the link's last path
 * segment). The callback runs on a background thread with the metadata, or with null when the host
 * does not know the key or the request fails.
 */
object UniversalUrlDataLoader {
    private val client by lazy { OkHttpClient() }

    fun loadMetadata(context: Context, uuid: String, callback: (UniversalUrlMetadata?) -> Unit) {
        val host = CoreModule.env.appParameters.adminRestHost.trimEnd('/')
        val appLookupKey = CoreModule.env.buildParameters.appLookupKey
        val request = Request.Builder().url("$host/api/apps/$appLookupKey/universal_urls/$uuid.json").build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callback(null)
            }

            override fun onResponse(call: Call, response: Response) {
                val metadata = response.use {
                    if (it.isSuccessful) runCatching {
                        Gson().fromJson(it.body?.string(), UniversalUrlMetadata::class.java)
                    }.getOrNull() else null
                }
                callback(metadata)
            }
        })
    }
}
