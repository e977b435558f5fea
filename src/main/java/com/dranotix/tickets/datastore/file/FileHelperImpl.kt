/*
 * Reads, writes and copies files under a cache folder named presence_sdk_cache inside the given
 * files directory. Both stream getters create that folder when needed before resolving the file
 * name inside it. copyDirectory walks a tree recursively and leaves out any entry that has the
 * cache folder's name.
 */
package com.dranotix.tickets.datastore.file

import com.dranotix.tickets.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class FileHelperImpl(private val filesDir: String) : FileHelper {

    /**
     * Returns null instead of throwing when the file does not exist yet.
     */
    @Throws(FileNotFoundException::class)
    override fun getFileInputStream(fileName: String): FileInputStream? {
        val sdkDirName = getPDSKCachePath()
        val dir = File(sdkDirName)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, fileName)
        return if (file.exists()) {
            FileInputStream(file)
        } else null
    }

    /**
     * The file is created if it is missing and overwritten from the start if it exists.
     */
    @Throws(FileNotFoundException::class)
    override fun getFileOutputStream(fileName: String): FileOutputStream {
        val sdkDirName = getPDSKCachePath()
        val dir = File(sdkDirName)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, fileName)
        return FileOutputStream(file)
    }

    override fun getPDSKCachePath(): String {
        return "$filesDir/presence_sdk_cache"
    }

    @Throws(IOException::class)
    override fun copyDirectory(sourceDirectory: File, destinationDirectory: File) {
        // mkdir creates only the last path level, so the destination's parent must already exist.
        if (!destinationDirectory.exists()) {
            destinationDirectory.mkdir()
        }
        // list() returns null when the source is not a readable directory, and in that case
        // nothing is copied.
        val fileList = sourceDirectory.list()
        if (fileList != null) {
            for (fileName in fileList) {
                Log.d("copy", "copying $fileName")
                // This check runs at every depth, because subdirectories recurse through
                // copyDirectory.
                if (fileName != "presence_sdk_cache") {
                    copyFileOrDirectory(File(sourceDirectory, fileName), File(destinationDirectory, fileName))
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun copyFileOrDirectory(src: File, dest: File) {
        if (src.isDirectory) {
            copyDirectory(src, dest)
        } else {
            copyFile(src, dest)
        }
    }

    @Throws(IOException::class)
    private fun copyFile(sourceFile: File, destFile: File) {
        // Copies in 1 KB chunks until read returns -1; use closes both streams even when a read or
        // write throws.
        FileInputStream(sourceFile).use { `in` ->
            FileOutputStream(destFile).use { out ->
                val buf = ByteArray(1024)
                var len: Int = 0
                while (`in`.read(buf).also { len = it } > 0) {
                    out.write(buf, 0, len)
                }
            }
        }
    }
}
