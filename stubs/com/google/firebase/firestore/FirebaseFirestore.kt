// Stand-in for the document database service (com.google.firebase:firebase-firestore, not served by Maven
// Central): documents of this process kept in memory, with set/merge, updates by dotted field path, reads and
// change listeners; nothing leaves the device.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

enum class MetadataChanges { INCLUDE, EXCLUDE }

class SetOptions private constructor(val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}

interface LocalCacheSettings

class MemoryCacheSettings : LocalCacheSettings {
    class Builder
}

class PersistentCacheSettings : LocalCacheSettings {
    class Builder
}

class FirebaseFirestoreSettings(val localCacheSettings: LocalCacheSettings?) {
    class Builder {
        var localCacheSettings: LocalCacheSettings? = null
    }
}

fun firestoreSettings(init: FirebaseFirestoreSettings.Builder.() -> Unit): FirebaseFirestoreSettings =
    FirebaseFirestoreSettings(FirebaseFirestoreSettings.Builder().apply(init).localCacheSettings)

/**
 * Both cache builders here are thrown away, so whatever init sets is lost, where the real builders
 * configure the cache.
 */
fun memoryCacheSettings(init: MemoryCacheSettings.Builder.() -> Unit): MemoryCacheSettings =
    MemoryCacheSettings().also { MemoryCacheSettings.Builder().apply(init) }

fun persistentCacheSettings(init: PersistentCacheSettings.Builder.() -> Unit): PersistentCacheSettings =
    PersistentCacheSettings().also { PersistentCacheSettings.Builder().apply(init) }

class DocumentSnapshot internal constructor(val id: String, val data: Map<String, Any>?) {
    fun exists(): Boolean = data != null
}

class DocumentReference internal constructor(internal val db: FirebaseFirestore, internal val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun set(data: Map<String, Any>, options: SetOptions): Task<Void?> {
        val old = db.documents[path]
        db.write(path, if (options.merge && old != null) merge(old, data) else data)
        return Tasks.forResult(null)
    }

    /** Each key is a field path ("a.b"); a missing document fails the update. */
    fun update(fields: Map<String, Any>): Task<Void?> {
        val old = db.documents[path] ?: return Tasks.forException(IllegalStateException("NOT_FOUND: no document $path"))
        db.write(path, fields.entries.fold(old) { doc, (key, value) -> setPath(doc, key.split('.'), value) })
        return Tasks.forResult(null)
    }

    internal fun snapshot() = DocumentSnapshot(id, db.documents[path])

    @Suppress("UNCHECKED_CAST")
    private fun merge(old: Map<String, Any>, new: Map<String, Any>): Map<String, Any> =
        (old.keys + new.keys).associateWith { key ->
            val a = old[key]
            val b = new[key]
            if (a is Map<*, *> && b is Map<*, *>) merge(a as Map<String, Any>, b as Map<String, Any>) else (b ?: a)!!
        }

    @Suppress("UNCHECKED_CAST")
    private fun setPath(doc: Map<String, Any>, path: List<String>, value: Any): Map<String, Any> {
        if (path.size == 1) return doc + (path[0] to value)
        val child = doc[path[0]] as? Map<String, Any> ?: mapOf()
        return doc + (path[0] to setPath(child, path.drop(1), value))
    }
}

class CollectionReference internal constructor(private val db: FirebaseFirestore, private val name: String) {
    fun document(id: String): DocumentReference = DocumentReference(db, "$name/$id")
}

class FirebaseFirestore private constructor() {
    internal val documents = mutableMapOf<String, Map<String, Any>>()
    internal val listeners = mutableMapOf<String, MutableList<(DocumentSnapshot) -> Unit>>()
    /**
     * Only stored here, with no cache behind it; the real SDK throws IllegalStateException if
     * settings change after the instance is first used.
     */
    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings(null)

    fun collection(name: String): CollectionReference = CollectionReference(this, name)

    /**
     * Listeners run on the caller's thread before set or update returns, where the real SDK
     * delivers snapshots later through its executor.
     */
    internal fun write(path: String, data: Map<String, Any>) {
        documents[path] = data
        val snapshot = DocumentSnapshot(path.substringAfterLast('/'), data)
        listeners[path]?.toList()?.forEach { it(snapshot) }
    }

    companion object {
        internal val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

val Firebase.firestore: FirebaseFirestore
    get() = FirebaseFirestore.instance

/** The document now, then after every change. */
fun DocumentReference.snapshots(metadataChanges: MetadataChanges = MetadataChanges.EXCLUDE): Flow<DocumentSnapshot> = callbackFlow {
    // metadataChanges is ignored here, so snapshots come only from writes to this in-memory store,
    // never the metadata events that INCLUDE adds in the real SDK.
    val listener: (DocumentSnapshot) -> Unit = { trySend(it) }
    db.listeners.getOrPut(path) { mutableListOf() }.add(listener)
    trySend(snapshot())
    awaitClose { db.listeners[path]?.remove(listener) }
}
