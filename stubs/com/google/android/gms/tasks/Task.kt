// Stand-in for the Play services task type (com.google.android.gms.tasks, not served by Maven Central) that the
// analytics stand-in hands back: an already completed task.
package com.google.android.gms.tasks

class Task<T>(private val value: T?, val exception: Exception? = null) {
    val result: T? get() = value
    val isSuccessful: Boolean get() = exception == null

    fun addOnCompleteListener(listener: (Task<T>) -> Unit): Task<T> {
        listener(this)
        return this
    }
}
