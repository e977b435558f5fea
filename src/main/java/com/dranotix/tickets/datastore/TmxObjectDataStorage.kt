/*
 * Serializes one object per name under filesDir and reads it back as T. A missing or unreadable
 * file gives null, and deleteFile returns false when no file was removed.
 */
package com.dranotix.tickets.datastore

import android.content.Context
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/** One object kept as a serialized file in the app's files folder. */
class TmxObjectDataStorage<T>(private val context: Context) {

    @Suppress("UNCHECKED_CAST")
    fun getLatestKnownDataFromLocalFile(name: String): T? {
        val file = File(context.filesDir, name)
        if (!file.exists()) return null
        return try {
            // Because of erasure the cast to T checks nothing here, so an object of the wrong type
            // is returned as is and fails only when the caller uses it.
            ObjectInputStream(file.inputStream()).use { it.readObject() as T }
        } catch (e: Exception) {
            null
        }
    }

    fun storeLatestDataToLocalFile(data: Serializable, name: String) {
        ObjectOutputStream(File(context.filesDir, name).outputStream()).use { it.writeObject(data) }
    }

    fun deleteFile(name: String): Boolean = File(context.filesDir, name).delete()
}
