/*
 * Manages a file cache of admin JSON laid out as <cacheDir>/admin/<cacheKey>/<fileName>. It builds
 * file names, checks for entries, reads and decodes them, writes them, and deletes them at three
 * scopes: the whole tree, one key, or one file. Only saveToCache creates the two directory levels,
 * so it must run before any read can hit. Every reader rebuilds the same path from key and name,
 * so writers and readers must pass exactly matching values.
 */
package com.vallavel.alliance.data.admin

import com.vallavel.alliance.sys.logging.LogStash
import java.io.File
import kotlinx.serialization.json.Json
import timber.log.Timber

class AdminCacheResolver(
    cacheDir: File
) {
    /**
     * Public because loadCacheObject is a public inline function, and such a function may only
     * reference public members.
     */
    val mCacheDir: File = cacheDir

    fun purgeCache() {
        val adminCacheDirectory = File(mCacheDir, "admin")
        if (adminCacheDirectory.exists()) {
            adminCacheDirectory.deleteRecursively()
        }
    }

    fun purgeCacheForCacheKey(cacheKey: String) {
        val adminCacheDirectory = File(mCacheDir, "admin/$cacheKey")
        if (adminCacheDirectory.exists()) {
            LogStash.v("Deleting cached files for admin data for date $cacheKey", "AdminCacheResolver", category = "Admin Cache Resolver", module = "Admin Data")

            // Only the entries inside the key directory are deleted, and the directory itself
            // stays. If listFiles returns null because the path cannot be listed, nothing is
            // removed.
            adminCacheDirectory.listFiles()?.forEach {
                it.delete()
            }
        }
    }

    fun purgeCacheFileIfExists(fileName: String?, cacheKey: String?) {
        if (fileName == null || cacheKey == null) {
            return
        }

        val filePath = File(mCacheDir, "admin/$cacheKey/$fileName")
        if (filePath.exists()) {
            LogStash.v("Deleting cached file for admin data for $fileName with cache key $cacheKey", "AdminCacheResolver", category = "Admin Cache Resolver", module = "Admin Data")

            filePath.delete()
            // Once the last file under this key is gone, the key directory is removed as well.
            purgeDirectoryIfEmpty(cacheKey)
        }
    }

    private fun purgeDirectoryIfEmpty(cacheKey: String) {
        val adminCacheDirectory = File(mCacheDir, "admin/$cacheKey")

        if (adminCacheDirectory.exists()) {
            // A null listing compares unequal to 0, so a directory that cannot be listed is kept.
            if (adminCacheDirectory.listFiles()?.size == 0) {
                adminCacheDirectory.delete()
            }
        }
    }

    /**
     * Builders for cache file names. For example, personaMenu("abc", "en") gives
     * persona_menu_abc_en.json, so each language of a persona is a separate file.
     */
    companion object {
        fun appManifest(): String {
            return "app_manifest.json"
        }

        fun appComponents(language: String): String {
            return "app_components_$language.json"
        }

        fun appPersonas(language: String): String {
            return "app_personas_$language.json"
        }

        fun personaInfo(lookupKey: String, language: String): String {
            return "persona_info_${lookupKey}_$language.json"
        }

        fun personaComponents(lookupKey: String, language: String): String {
            return "persona_components_${lookupKey}_$language.json"
        }

        fun personaMenu(lookupKey: String, language: String): String {
            return "persona_menu_${lookupKey}_$language.json"
        }

        fun manifestItem(lookupKey: String, language: String): String {
            return "manifest_item_${lookupKey}_$language.json"
        }
    }

    fun hasCacheForFile(fileName: String, cacheKey: String): Boolean {
        val filePath = File(mCacheDir, "admin/$cacheKey/$fileName")

        Timber.i("File? ${filePath.path}. Exists? ${filePath.exists()}")

        return filePath.exists()
    }

    /**
     * Reified, so the concrete T reaches the serializer at the call site. A missing file returns
     * null, but a malformed or mismatched file throws from decodeFromString, and this method does
     * not catch it.
     */
    inline fun <reified T> loadCacheObject(fileName: String, cacheKey: String): T? {
        val filePath = File(mCacheDir, "admin/$cacheKey/$fileName")

        return if (filePath.exists()) {
            Json.decodeFromString<T>(filePath.readText())
        } else {
            null
        }
    }

    /**
     * A missing file returns an empty string, which looks the same as an empty cached file.
     */
    fun loadCacheRaw(fileName: String, cacheKey: String): String {
        val filePath = File(mCacheDir, "admin/$cacheKey/$fileName")

        return if (filePath.exists()) {
            filePath.readText()
        } else {
            ""
        }
    }

    fun saveToCache(fileName: String, cacheKey: String, data: String?) {
        try {
            // Null data writes nothing and is only logged as a warning.
            if (data != null) {
                val adminDir = File(mCacheDir, "admin")
                // mkdir creates a single level, so admin must exist before the key directory
                // beneath it is made.
                if (!adminDir.isDirectory) {
                    adminDir.mkdir()
                }

                val categoryAdminDir = File("$mCacheDir/admin", cacheKey)
                if (!categoryAdminDir.isDirectory) {
                    categoryAdminDir.mkdir()
                }

                val filePath = File(mCacheDir, "admin/$cacheKey/$fileName")
                if (!filePath.exists()) {
                    filePath.createNewFile()
                }

                Timber.i("Creating cache file ${filePath.path}")

                LogStash.v("Saved cached data for $fileName", "AdminCacheResolver", category = "Admin Cache Resolver", module = "Admin Data")
                // writeText replaces any earlier contents of the file.
                filePath.writeText(data)
            } else {
                LogStash.w("Unable to save cached data for $fileName because data is null", "AdminCacheResolver", category = "Admin Cache Resolver", module = "Admin Data")
            }
        } catch (e: Exception) {
            LogStash.w("Unable to save cached data for $fileName because an exception occured ${e.message}", "AdminCacheResolver", category = "Admin Cache Resolver", module = "Admin Data", error = e)
        }
    }
}
