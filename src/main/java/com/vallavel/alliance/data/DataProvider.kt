package com.vallavel.alliance.data

import android.content.Context
import java.io.File

/**
 * The content data (GraphQL content service) of the app's screens; keeps its responses under the
 * cache directory "content".
 */
object DataProvider {
    private var cacheDir: File? = null

    @JvmStatic
    fun init(context: Context) {
        cacheDir = File(context.applicationContext.cacheDir, "content")
    }

    /** Drops every cached content response, for example after an app update. */
    @JvmStatic
    fun clearContentCache() {
        cacheDir?.deleteRecursively()
    }
}
