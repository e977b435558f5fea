/*
 * Mirrors the signed-in user's profile into the Rover SDK's user info and offers generic get, set
 * and remove operations over it. Construction subscribes to the main store, so each distinct
 * userState pushes favorite team, names, email, audiences and the Firebase user-properties and
 * custom maps into Rover. Each operation resolves UserInfoInterface from Rover.failableShared when
 * called; if that chain yields null, writes do nothing and reads fall back to null, false or a
 * string.
 */
package com.vallavel.alliance.sdks.rover.providers

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.getAsMap
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.interfaces.UserAttributeProvider
import com.vallavel.alliance.sys.redux.state.UserState
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

import io.rover.sdk.core.Rover
import io.rover.sdk.core.events.UserInfoInterface
import io.rover.sdk.core.platform.DeviceIdentificationInterface

import java.lang.ref.WeakReference

import org.rekotlin.BlockSubscriber

class RoverUserAttributeProvider() : UserAttributeProvider {

    /**
     * Runs on each delivered userState; updateProviderAttributes already writes both Firebase
     * maps, so each change writes them a second time here.
     */
    override val userSubscriber: BlockSubscriber<UserState> = BlockSubscriber { userState: UserState? ->
        if (userState == null) return@BlockSubscriber
        // The weak reference is created and read at once, so it yields this provider, and with()
        // makes its members the receiver.
        with(WeakReference(this).get() ?: return@BlockSubscriber) {
            updateProviderAttributes(userState)
            updateUserProperties(
                UserProvider.firebaseUserData.getAsMap(
                    UserKey.Base.USER_PROPERTIES.string
                )
            )
            updateUserCustomKeys(UserProvider.firebaseUserData.getAsMap(UserKey.Base.CUSTOM.string))
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so userSubscriber must stay
     * above this block or subscribe would receive null.
     */
    init {
        CoreModule.mainStore.run {
            subscribe(userSubscriber) {
                // The second skipRepeats compares only the selected userState, so changes
                // elsewhere in the app state do not trigger a sync.
                it.skipRepeats().select { appState -> appState.userState }.skipRepeats()
            }
        }
    }

    override fun setAttributes(attributes: Map<String, Any>?) {
        super.setAttributes(attributes)
    }

    /**
     * A null value turns into removeAttribute(key). When Rover is unavailable the let chain also
     * yields null and the elvis branch runs, but that removal does nothing either.
     */
    override fun setAttribute(key: String, value: Any?) {
        value?.let {
            Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.update { attributes ->
                attributes[key] = value
            }
        } ?: removeAttribute(key)
    }

    /**
     * Stores the value nested as a one-entry map under attribute, so for example ("team", "id", 7)
     * gives team = {id: 7}.
     */
    private fun setAttributeWithHash(attribute: String, key: String = "", value: Any?) {
        value?.let {
            Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.update { attributes ->
                attributes[attribute] = hashMapOf(key to value)
            }
        } ?: removeAttribute(attribute)
    }

    /**
     * getValue throws when the key is missing, which becomes an empty string. If Rover is
     * unavailable the chain yields null and toString() returns the text "null".
     */
    override fun getAttribute(key: String): Any {
        return try {
            Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.currentUserInfo?.getValue(
                key
            ).toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns a mutable copy of every current entry, whatever keys are passed.
     */
    override fun getAttributes(keys: List<String>): MutableMap<String, Any>? {
        return Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.currentUserInfo?.toMutableMap()
    }

    override fun clearAttributes() {
        Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.clear()
    }

    override fun removeAttribute(key: String) {
        Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.update { attributes ->
            attributes.remove(key)
        }
    }

    /**
     * Each key resolves Rover separately. An empty list does nothing.
     */
    override fun removeAttributes(keys: List<String>) {
        for (key in keys) {
            removeAttribute(key)
        }
    }

    /**
     * Like getAttribute, a missing key gives an empty string.
     */
    private fun getUserAttribute(attribute: String): String {
        return try {
            return Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.currentUserInfo?.getValue(
                attribute
            ).toString()
        } catch (e: Exception) {
            ""
        }
    }

    override fun getUUID(): String? {
        // The installation identifier, or null when Rover is not shared.
        return Rover.failableShared?.resolveSingletonOrFail(DeviceIdentificationInterface::class.java)?.installationIdentifier
    }

    /**
     * The state argument is not read; values come from UserProvider. The maps are written last, so
     * a same-named key such as email in them overwrites the value set above.
     */
    override fun updateProviderAttributes(state: UserState) {
        setAttribute("favorite_team", UserProvider.getFavoriteTeam())
        setAttribute("first_name", UserProvider.getFirstName())
        setAttribute("last_name", UserProvider.getLastName())
        setAttribute("email", UserProvider.getEmail())
        setAudiences()
        updateUserProperties(
            UserProvider.firebaseUserData.getAsMap(
                UserKey.Base.USER_PROPERTIES.string
            )
        )
        updateUserCustomKeys(UserProvider.firebaseUserData.getAsMap(UserKey.Base.CUSTOM.string))
    }

    private fun updateUserProperties(properties: Map<String, Any>) {
        LogStash.v(
            "Rover User Attribute Provider Begin FR User Properties to Rover Sync",
            "RoverUserAttributesProvider",
            "updateUserProperties",
            "Rover User Attributes",
            "Rover Set User Properties",
            "rover",
            data = mapOf("keys" to properties.keys)
        )
        updateRoverUserMap(properties)
    }

    private fun updateUserCustomKeys(customData: Map<String, Any>) {
        LogStash.v(
            "Rover User Attribute Provider Begin FR User Custom to Rover Sync",
            "RoverUserAttributesProvider",
            "updateUserCustomKeys",
            "Rover User Attributes",
            "Rover Set User Custom Keys",
            "rover",
            data = mapOf("keys" to customData.keys)
        )
        updateRoverUserMap(customData)
    }

    // Copies non-null values into Rover's user info and removes keys whose value is null
    private fun updateRoverUserMap(properties: Map<String, Any?>) {
        // All entries go through one update call; an empty map makes no changes.
        Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.update { attributes ->
            properties.forEach { (key, value) ->
                value?.let {
                    attributes[key] = it
                } ?: attributes.remove(key)
            }
        }
    }

    private fun setAudiences() {
        val mapOf = UserProvider.audiences
        // Replaces the whole audiences entry with UserProvider.audiences.
        Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.update { attributes ->
            attributes["audiences"] = mapOf
        }
    }

    override fun hasAttribute(key: String): Boolean {
        // False both when the key is absent and when Rover is not available.
        return (Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)?.currentUserInfo?.containsKey(
            key
        ) ?: false)
    }
}
