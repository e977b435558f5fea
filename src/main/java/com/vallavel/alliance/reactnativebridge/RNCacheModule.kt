package com.vallavel.alliance.reactnativebridge

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

@ReactModule(name = "RNCacheModule")
class RNCacheModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    private val mReactContext: ReactApplicationContext = reactContext
    private val cacheDir: File = File(reactContext.cacheDir, "image_cache")
    /**
     * Maps a cache key to the result of its in-flight download. An entry exists only from its
     * creation until the inner finally of that download, and any caller that finds one awaits the
     * same file URL or error.
     */
    private val downloadCache = ConcurrentHashMap<String, CompletableDeferred<String>>()
    private val downloadSemaphore = Semaphore(1) // Limit concurrent downloads to 1
    private val downloadScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Raised when a new download registers its future and lowered in that download's finally
     * block. getCachedImage reads it before launching a download.
     */
    private val activeDownloads = AtomicInteger(0)

    companion object {
        private const val MAX_CACHE_FILES = 1000 // File count above which cleanup runs
        private const val MAX_CACHE_SIZE = 100 * 1024 * 1024 // 100MB max cache size
        // Compared against activeDownloads before a download is launched; at 5 or more the request
        // is rejected with TOO_MANY_DOWNLOADS.
        private const val MAX_ACTIVE_DOWNLOADS = 5
        private const val CONNECTION_TIMEOUT = 15 * 1000 // 15 seconds
        private const val READ_TIMEOUT = 15 * 1000 // 15 seconds
    }

    init {
        Timber.d("RN_FILE_CACHE: RNCacheModule constructor called")
        Timber.d("RN_FILE_CACHE: Initializing RNCacheModule")
        
        // Create cache directory if it doesn't exist
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
            Timber.d("RN_FILE_CACHE: Created cache directory: ${cacheDir.absolutePath}")
        } else {
            Timber.d("RN_FILE_CACHE: Cache directory already exists: ${cacheDir.absolutePath}")
        }
        
        // Clean up old cache files
        cleanupCache()
    }

    override fun getName(): String {
        Timber.d("RN_FILE_CACHE: getName() called, returning RNCacheModule")
        return "RNCacheModule"
    }

    @ReactMethod
    fun getCachedImage(url: String?, promise: Promise) {
        Timber.d("RN_FILE_CACHE: getCachedImage called with URL: $url")
        
        // Blank strings such as "  " are rejected along with null, even though they would still
        // hash to a valid key.
        if (url.isNullOrBlank()) {
            Timber.w("RN_FILE_CACHE: Invalid URL provided - null, empty or blank")
            promise.reject("INVALID_URL", "URL cannot be null, empty or blank")
            return
        }
        
        // Generate a unique key for the URL (hash)
        val cacheKey = generateCacheKey(url)
        Timber.d("RN_FILE_CACHE: Generated cache key: $cacheKey for URL: $url")
        
        val cachedFile = File(cacheDir, cacheKey)
        // Bytes are written to this sibling file first and renamed afterwards, so the cache-hit
        // check below only sees files whose copy finished.
        val tempFile = File(cacheDir, "$cacheKey.tmp")
        
        // Check if file already exists in cache
        if (cachedFile.exists()) {
            Timber.d("RN_FILE_CACHE: Cache hit - file exists: ${cachedFile.absolutePath}")
            promise.resolve("file://${cachedFile.absolutePath}")
            return
        }
        
        // Check if we have too many active downloads
        if (activeDownloads.get() >= MAX_ACTIVE_DOWNLOADS) {
            Timber.w("RN_FILE_CACHE: Too many active downloads (${activeDownloads.get()}), rejecting request")
            promise.reject("TOO_MANY_DOWNLOADS", "Too many concurrent downloads")
            return
        }
        
        // Start download with semaphore control
        downloadScope.launch {
            try {
                // Blocks the IO thread until the single permit is free, so downloads proceed one
                // after another. The outer finally releases the permit on every exit path,
                // including the early return below.
                downloadSemaphore.acquire()
                Timber.d("RN_FILE_CACHE: Acquired semaphore for download: $cacheKey")
                
                // Check if we're already downloading this file
                val existingDownloadAfterLock = downloadCache[cacheKey]
                if (existingDownloadAfterLock != null) {
                    Timber.d("RN_FILE_CACHE: Download already in progress for key: $cacheKey, waiting for completion")
                    try {
                        val result = existingDownloadAfterLock.await()
                        Timber.d("RN_FILE_CACHE: Existing download completed successfully for key: $cacheKey")
                        promise.resolve(result)
                    } catch (error: Exception) {
                        Timber.e(error, "RN_FILE_CACHE: Existing download failed for key: $cacheKey")
                        promise.reject("DOWNLOAD_ERROR", error.message, error)
                    }
                    return@launch
                }
                
                // Create a new download future
                activeDownloads.incrementAndGet()
                val downloadFuture = CompletableDeferred<String>()
                downloadCache[cacheKey] = downloadFuture
                
                Timber.d("RN_FILE_CACHE: Starting new download for key: $cacheKey, URL: $url (active: ${activeDownloads.get()})")
                
                // Start new download
                try {
                    // Firebase Performance's URL connection instrumentation wraps the connection
                    // before the cast to HttpURLConnection.
                    val connection = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
                    connection.apply {
                        connectTimeout = CONNECTION_TIMEOUT
                        readTimeout = READ_TIMEOUT
                        requestMethod = "GET"
                        setRequestProperty("User-Agent", "Alliance-Android/1.0")
                    }
                    val responseCode = connection.responseCode
                    // Only status 200 is accepted. Any other code, such as 404 or 304, throws and
                    // is handled as a download error.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // Download file
                        connection.inputStream.use { input ->
                            FileOutputStream(tempFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                        // Renaming within the same directory gives the finished temp file its
                        // final name. A false return becomes an exception so that the catch block
                        // cleans up.
                        if (!tempFile.renameTo(cachedFile)) {
                            throw IOException("Failed to move downloaded file into cache")
                        }
                        
                        val fileUrl = "file://${cachedFile.absolutePath}"
                        Timber.d("RN_FILE_CACHE: Successfully downloaded and saved file: ${cachedFile.absolutePath}")
                        // The future is completed before the promise, so any caller waiting on
                        // this key receives the same file URL.
                        downloadFuture.complete(fileUrl)
                        promise.resolve(fileUrl)
                    } else {
                        throw IOException("HTTP error code: $responseCode")
                    }
                    
                } catch (downloadError: Exception) {
                    Timber.e(downloadError, "RN_FILE_CACHE: Error downloading image for key: $cacheKey, URL: $url")
                    // Clean up partial file if it exists
                    if (cachedFile.exists()) {
                        cachedFile.delete()
                    }
                    tempFile.delete()
                    downloadFuture.completeExceptionally(downloadError)
                    promise.reject("DOWNLOAD_ERROR", downloadError.message, downloadError)
                } finally {
                    // Remove the download future from cache
                    downloadCache.remove(cacheKey)
                    // The entry removal above and this decrement run after both success and
                    // failure, so a retry for the same URL starts a fresh download instead of
                    // awaiting a finished future.
                    activeDownloads.decrementAndGet()
                    Timber.d("RN_FILE_CACHE: Removed download job from cache for key: $cacheKey (active: ${activeDownloads.get()})")
                }
                
            } finally {
                downloadSemaphore.release()
                Timber.d("RN_FILE_CACHE: Released semaphore for download: $cacheKey")
            }
        }
    }

    private fun generateCacheKey(url: String): String {
        // Hashes the URL's UTF-8 bytes with SHA-256 and hex-encodes the result. Each of the 32
        // bytes becomes two lowercase digits (for example, 10 becomes 0a and -1 becomes ff), which
        // gives a 64-character file name.
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(url.toByteArray())
        val cacheKey = hashBytes.joinToString("") { "%02x".format(it) }
        Timber.d("RN_FILE_CACHE: Generated cache key: $cacheKey for URL: $url")
        return cacheKey
    }

    private fun cleanupCache() {
        downloadScope.launch {
            try {
                val files = cacheDir.listFiles() ?: return@launch
                
                // Only clean up once we have too many files
                if (files.size <= MAX_CACHE_FILES) return@launch
                
                // Sorted oldest first by lastModified, so the loop below deletes the least
                // recently written files first.
                val sortedFiles = files.sortedBy { it.lastModified() }
                
                // Check total cache size
                var totalSize = 0L
                // Sums the length of every entry in the folder, leftover .tmp files included.
                files.forEach { totalSize += it.length() }
                
                // Delete oldest files until the size limit is met
                var deletedCount = 0
                for (file in sortedFiles) {
                    // Stops once the total is at most 104,857,600 bytes. For example, 1,200 files
                    // totaling 120 MiB lose their oldest files until about 20 MiB is freed, while
                    // 1,200 files totaling 80 MiB lose none.
                    if (totalSize <= MAX_CACHE_SIZE) break
                    
                    val fileSize = file.length()
                    // A file that fails to delete keeps its size in the total, and the loop moves
                    // on to the next oldest file.
                    if (file.delete()) {
                        totalSize -= fileSize
                        deletedCount++
                        Timber.d("RN_FILE_CACHE: Cleaned up old cache file: ${file.name}")
                    }
                }
                Timber.d("RN_FILE_CACHE: Cleaned up $deletedCount files to meet size limit")
                
            } catch (error: Exception) {
                // Failures are only logged; the cache keeps working with whatever files remain.
                Timber.e(error, "RN_FILE_CACHE: Error during cache cleanup")
            }
        }
    }

    override fun onCatalystInstanceDestroy() {
        Timber.d("RN_FILE_CACHE: Module being destroyed, canceling coroutines")
        super.onCatalystInstanceDestroy()
        // Cancelling the scope stops pending cleanup and download coroutines. Anything launched on
        // it afterwards is cancelled at once.
        downloadScope.cancel()
    }
}
