/*
 * Declares file access relative to one cache folder. getFileInputStream may return null, so
 * callers must check it, while getFileOutputStream is declared non-null.
 */
package com.dranotix.tickets.datastore.file

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/** The SDK's files kept under its cache folder ([getPDSKCachePath]). */
interface FileHelper {
    fun getFileInputStream(fileName: String): FileInputStream?
    fun getFileOutputStream(fileName: String): FileOutputStream
    fun getPDSKCachePath(): String
    fun copyDirectory(sourceDirectory: File, destinationDirectory: File)
}
