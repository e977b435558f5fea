/*
 * Writes the event list with Java serialization to a named file under the folder given at
 * construction, and reads it back through the type check. A missing, unreadable or wrongly typed
 * file gives null.
 */
package com.dranotix.tickets.datastore

import com.dranotix.tickets.eventlist.TmxEventListResponseBody.TmEvent
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** The event list kept as a serialized file in [path]: the last list that the backend gave. */
class TmxListDataStorage(private val path: String, private val type: Class<TmEvent>) {

    fun getLatestKnownDataFromLocalFile(name: String): List<TmEvent>? {
        val file = File(path, name)
        if (!file.exists()) return null
        return try {
            ObjectInputStream(file.inputStream()).use { input ->
                (input.readObject() as? List<*>)?.mapNotNull { type.cast(it) }
            }
        } catch (e: Exception) {
            null
        }
    }

    fun storeLatestDataToLocalFile(list: List<TmEvent>, name: String) {
        // ArrayList(list) gives the stream a Serializable container. The file is overwritten, and
        // write errors reach the caller.
        ObjectOutputStream(File(path, name).outputStream()).use { it.writeObject(ArrayList(list)) }
    }
}
