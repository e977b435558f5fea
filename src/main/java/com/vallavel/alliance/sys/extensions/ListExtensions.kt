package com.vallavel.alliance.sys.extensions

/**
 * If the list doesn't contain [element] add it.
 */
fun MutableList<String>.addIfNew(element: String): Boolean {
    // Returns false and leaves the list unchanged when element is already present.
    return if (this.contains(element)) false else this.add(element)
}
