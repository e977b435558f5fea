// Stand-in for the Play services task type (com.google.android.gms.tasks, not served by Maven Central) that the
// Firebase stand-ins hand back: an already completed task, successful or failed.
package com.google.android.gms.tasks

class Task<T>(private val value: T?, val exception: Exception? = null) {
    @Suppress("UNCHECKED_CAST")
    val result: T get() = value as T
    val isSuccessful: Boolean get() = exception == null

    fun addOnCompleteListener(listener: (Task<T>) -> Unit): Task<T> {
        listener(this)
        return this
    }

    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        @Suppress("UNCHECKED_CAST")
        if (exception == null) listener(value as T)
        return this
    }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> {
        exception?.let(listener)
        return this
    }

    /** An already completed task is never cancelled. */
    fun addOnCanceledListener(listener: () -> Unit): Task<T> = this
}
