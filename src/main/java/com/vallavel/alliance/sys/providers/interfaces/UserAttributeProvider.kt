/*
 * Attribute store that a module keeps in sync through userSubscriber and updateProviderAttributes.
 */
package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.sys.redux.state.UserState
import org.rekotlin.BlockSubscriber

/** A module that keeps its own copy of the user's attributes, updated from the user state. */
interface UserAttributeProvider {
    val userSubscriber: BlockSubscriber<UserState>

    fun setAttributes(attributes: Map<String, Any>?) {
        // A null map does nothing. Each entry goes through setAttribute in map order, so an
        // implementation only needs to write single keys.
        attributes?.forEach { (key, value) -> setAttribute(key, value) }
    }

    fun setAttribute(key: String, value: Any?)
    fun getAttribute(key: String): Any
    fun getAttributes(keys: List<String>): MutableMap<String, Any>?
    fun clearAttributes()
    fun removeAttribute(key: String)
    fun removeAttributes(keys: List<String>)
    fun getUUID(): String?
    fun updateProviderAttributes(state: UserState)
    fun hasAttribute(key: String): Boolean
}
