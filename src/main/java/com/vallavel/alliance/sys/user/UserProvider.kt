/*
 * Keeps the user's state in one place: the SSO profile in a User, and the remote document and this
 * device's pending writes as nested maps, with their merge cached for every getter to read. Writes
 * arrive through updateUserData or setFirebaseUserData, but the cache changes only when
 * mergeLocalAndRemoteUserData runs, and updateUserData runs it itself. The merge also posts the
 * user_properties submap to one LiveData, while updateUserInfo posts the profile to another. The
 * tag, audience and id getters all read the cache, mostly from its user_properties submap, and
 * turn the stored values into strings or string lists.
 */
package com.vallavel.alliance.sys.user

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.auth.FirebaseUser
import com.vallavel.alliance.data.admin.PersonalizationTag
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.extensions.interpolate
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.redux.actions.UpdateFirestoreUserDataWithFieldPaths
import com.vallavel.alliance.sys.user.constants.UserKey
import com.vallavel.alliance.sys.util.android.PermissionUtil

/**
 * The user: the SSO profile, the remote user document (firebaseUserData) and the values this device
 * wrote and has not seen back yet (localUserData). Reads use the two merged, local values winning.
 * A local write goes through updateUserData, which also sends it to the remote document.
 */
object UserProvider {
    /**
     * Key of the nested map that userProperty and the user properties LiveData read.
     */
    private val USER_PROPERTIES = UserKey.Base.USER_PROPERTIES.string

    /**
     * Pending writes from updateUserData, nested by the segments of the dotted path. An entry
     * leaves once the remote document holds an equal value.
     */
    private var local: Map<String, Any?> = mapOf()
    /**
     * Remote document, replaced as a whole by setFirebaseUserData.
     */
    private var remote: Map<String, Any?> = mapOf()
    /**
     * Cached deepMerge(remote, local) that every getter reads. It is stale until
     * mergeLocalAndRemoteUserData runs again.
     */
    private var merged: Map<String, Any?> = mapOf()
    private var currentUser = User()
    /**
     * Starts out holding the empty User, so an observer gets a value at once.
     */
    private val userLiveData = MutableLiveData(currentUser)
    private val userPropertiesLiveData = MutableLiveData<Map<String, Any?>>(mapOf())

    val localUserData: Map<String, Any?> get() = local

    /**
     * JvmName gives Java a getter name that does not clash with the getFirebaseUserData function
     * below. The same pattern repeats for user, isLoggedIn and the other paired properties.
     */
    @get:JvmName("firebaseUserDataValue")
    val firebaseUserData: Map<String, Any?> get() = remote

    @JvmStatic
    fun getFirebaseUserData(): Map<String, Any?> = remote

    /**
     * Sets remote but leaves merged as it was, so a caller must then run
     * mergeLocalAndRemoteUserData (or updateUserModelIfRequired) before any getter sees the new
     * data.
     */
    @JvmStatic
    fun setFirebaseUserData(map: Map<String, Any?>) {
        remote = map
    }

    /** The merged user document without empty values. */
    @JvmStatic
    fun getMergedUserData(): Map<String, Any> = merged.mapNotNull { (k, v) -> v?.let { k to it } }.toMap()

    val firebaseUserPropertiesLiveData: LiveData<Map<String, Any?>> get() = userPropertiesLiveData

    /** Recomputes the merged data, and drops the local values the remote document now holds. */
    @JvmStatic
    fun mergeLocalAndRemoteUserData() {
        // Drops the confirmed local values first, so local keeps only what remote does not hold
        // yet; the merged result is the same either way.
        local = dropConfirmed(local, remote)
        // Local wins on conflict. For example, remote {p: {a: 1, b: 2}} with local {p: {b: 3}}
        // gives {p: {a: 1, b: 3}}.
        merged = deepMerge(remote, local)
        // postValue may be called from any thread; observers get the map later on the main thread.
        // An absent or non-map user_properties posts an empty map.
        @Suppress("UNCHECKED_CAST")
        userPropertiesLiveData.postValue(merged[USER_PROPERTIES] as? Map<String, Any?> ?: mapOf())
    }

    /**
     * Recurses where both sides hold a map at a key, then removes entries equal to base and maps
     * that have become empty. For example, local {p: {in_venue: true, team: "A"}} against remote
     * {p: {in_venue: true}} leaves {p: {team: "A"}}.
     */
    private fun dropConfirmed(over: Map<String, Any?>, base: Map<String, Any?>): Map<String, Any?> =
        over.mapValues { (key, value) ->
            val b = base[key]
            @Suppress("UNCHECKED_CAST")
            if (value is Map<*, *> && b is Map<*, *>) dropConfirmed(value as Map<String, Any?>, b as Map<String, Any?>) else value
        }.filterNot { (key, value) -> base[key] == value || (value is Map<*, *> && value.isEmpty() && base[key] is Map<*, *>) }

    /**
     * Takes the keys of both maps, base keys first. Where both values are maps it recurses;
     * otherwise over's value wins, even when that value is null or not a map.
     */
    private fun deepMerge(base: Map<String, Any?>, over: Map<String, Any?>): Map<String, Any?> =
        (base.keys + over.keys).associateWith { key ->
            val b = base[key]
            // containsKey, not a null check, so a key that over explicitly maps to null overrides
            // base.
            val o = if (over.containsKey(key)) over[key] else b
            @Suppress("UNCHECKED_CAST")
            if (b is Map<*, *> && o is Map<*, *>) deepMerge(b as Map<String, Any?>, o as Map<String, Any?>) else o
        }

    /**
     * Writes a value of the user document at a dotted field path ("user_properties.in_venue") on
     * this device and sends it to the remote document; null removes it locally.
     */
    @JvmStatic
    fun updateUserData(fieldPath: String, value: Any?) {
        // The path is split on dots, so "user_properties.in_venue" writes
        // local[user_properties][in_venue].
        local = setPath(local, fieldPath.split("."), value)
        // Merges right away, so getters see the write before the remote document confirms it.
        mergeLocalAndRemoteUserData()
        // Only a non-null value is dispatched. After a null removes the local entry, a value the
        // remote document still holds shows in the merged data again.
        value?.let {
            // Dispatches on the main thread; the key stays the dotted path, which the action type
            // expects.
            CoreModule.mainStore.dispatchMainThread(UpdateFirestoreUserDataWithFieldPaths(mapOf(fieldPath to it)))
        }
    }

    /**
     * Rebuilds the maps along the path instead of mutating them. split always yields at least one
     * segment, so first() has an element.
     */
    private fun setPath(map: Map<String, Any?>, path: List<String>, value: Any?): Map<String, Any?> {
        val key = path.first()
        // Last segment: null removes the key and any other value sets it.
        if (path.size == 1) return if (value == null) map - key else map + (key to value)
        @Suppress("UNCHECKED_CAST")
        val child = map[key] as? Map<String, Any?> ?: mapOf()
        return map + (key to setPath(child, path.drop(1), value))
    }

    /**
     * Returns null when user_properties is absent or is not a map.
     */
    fun userProperty(key: String): Any? = (merged[USER_PROPERTIES] as? Map<*, *>)?.get(key)

    /**
     * Collections and arrays become the strings of their non-null elements, and a string is split
     * on commas, trimmed and cleared of blanks. For example, " a, ,b" gives [a, b]; any other
     * value gives an empty list.
     */
    private fun stringList(value: Any?): List<String> = when (value) {
        is Collection<*> -> value.mapNotNull { it?.toString() }
        is Array<*> -> value.mapNotNull { it?.toString() }
        is String -> value.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        else -> emptyList()
    }

    @get:JvmName("userValue")
    val user: User get() = currentUser

    @JvmStatic
    fun getUser(): User = currentUser

    /**
     * LiveData that updateUserInfo posts to; getUser returns the new value at once, while
     * observers get it later.
     */
    val observableUser: LiveData<User> get() = userLiveData

    /** Takes the profile the SSO service returned; observers of observableUser see the change. */
    @JvmStatic
    fun updateUserInfo(info: UserInfo) {
        // copy keeps userData and replaces every profile field, so a null in info clears that
        // field.
        currentUser = currentUser.copy(
            id = info.id, firstName = info.firstName, lastName = info.lastName, email = info.email,
            token = info.token, subscriberId = info.subscriberId
        )
        userLiveData.postValue(currentUser)
    }

    /** Brings the app's user properties on the remote document up to date (once the document is loaded). */
    @JvmStatic
    fun updateUserModelIfRequired() {
        // Only recomputes merged and posts the user properties; nothing is written here.
        mergeLocalAndRemoteUserData()
    }

    @get:JvmName("isLoggedInValue")
    val isLoggedIn: Boolean get() = SSOProvider.isLoggedIn

    /**
     * Read from the SSO provider, not from the stored profile.
     */
    @JvmStatic
    fun isLoggedIn(): Boolean = SSOProvider.isLoggedIn

    @JvmStatic fun getFirstName(): String? = currentUser.firstName
    @JvmStatic fun getLastName(): String? = currentUser.lastName
    @JvmStatic fun getEmail(): String? = currentUser.email

    val userId: String? get() = currentUser.id
    val userToken: String? get() = currentUser.token
    /**
     * The SSO profile comes first, with user_properties.subscriber_id as the fallback.
     */
    val subscriberId: String? get() = currentUser.subscriberId ?: userProperty("subscriber_id")?.toString()

    @get:JvmName("ticketingIdValue")
    val ticketingId: String? get() = getTicketingId()
    @JvmStatic fun getTicketingId(): String? = userProperty("ticketing_id")?.toString()

    @get:JvmName("fcmTokenValue")
    val fcmToken: String? get() = getFcmToken()
    /**
     * The FCM token, installation, analytics, advertising and Firebase ids are top-level keys of
     * merged, not user_properties entries.
     */
    @JvmStatic fun getFcmToken(): String? = merged[UserKey.Base.FCM_TOKEN.string]?.toString()

    @get:JvmName("installationIdValue")
    val installationId: String? get() = getInstallationId()
    @JvmStatic fun getInstallationId(): String? = merged[UserKey.Base.INSTALLATION_ID.string]?.toString()

    @get:JvmName("analyticsIdValue")
    val analyticsId: String? get() = getAnalyticsId()
    @JvmStatic fun getAnalyticsId(): String? = merged[UserKey.Base.ANALYTICS_ID.string]?.toString()

    @get:JvmName("adIdValue")
    val adId: String? get() = getAdId()
    @JvmStatic fun getAdId(): String? = merged[UserKey.Base.ADVERTISING_ID.string]?.toString()

    @JvmStatic fun getFirebaseId(): String? = merged[UserKey.Base.FIREBASE_ID.string]?.toString()

    @get:JvmName("favoriteTeamValue")
    val favoriteTeam: String? get() = getFavoriteTeam()
    @JvmStatic fun getFavoriteTeam(): String? = userProperty("favorite_team")?.toString()

    val lastTermsAccepted: String? get() = userProperty("last_terms_accepted")?.toString()

    @JvmStatic fun getCampaign(): String? = userProperty("campaign")?.toString()
    @JvmStatic fun getHivemindTags(): List<String> = stringList(userProperty("hivemind_tags"))
    @JvmStatic fun getImportedSegmentsTags(): List<String> = stringList(userProperty("imported_segments"))
    @JvmStatic fun getAccessTags(): List<String> = stringList(userProperty("access_tags"))

    @get:JvmName("firebaseTagsValue")
    val firebaseTags: List<String> get() = getFirebaseTags()
    @JvmStatic fun getFirebaseTags(): List<String> = stringList(userProperty("firebase_tags"))

    /**
     * Set only through setRulesTags and kept in memory; it is not part of the user data and is not
     * merged.
     */
    private var rulesTags: List<String> = emptyList()

    /** The tags the personalization rules gave this user. */
    @JvmStatic
    fun setRulesTags(tags: List<PersonalizationTag>) {
        // Replaces the earlier rules tags instead of adding to them.
        rulesTags = tags.map { it.tag }
    }

    /** Every tag the user has: access, personalization, remote config, rules and imported segments. */
    @get:JvmName("tagsValue")
    val tags: List<String> get() = getTags()
    @JvmStatic
    fun getTags(): List<String> =
        (getAccessTags() + getHivemindTags() + getFirebaseTags() + rulesTags + getImportedSegmentsTags()).distinct()

    @get:JvmName("audiencesValue")
    val audiences: List<String> get() = getAudiences()
    @JvmStatic fun getAudiences(): List<String> = stringList(userProperty("audiences"))

    /**
     * Null when there are no audiences. Each audience is encoded before joining, so a comma inside
     * one becomes %2C and only the separators stay raw: ["a b", "c"] gives "a%20b,c".
     */
    val urlSafeAudiences: String? get() = getAudiences().takeIf { it.isNotEmpty() }?.joinToString(",") { Uri.encode(it) }

    /**
     * Push topics are a top-level key of merged, not a user property.
     */
    @JvmStatic fun getPushTopics(): List<String> = stringList(merged[UserKey.App.PUSH_TOPICS.string])

    /** The consent string the privacy module stored, if any. */
    @JvmStatic fun getPrivacyState(): String? = userProperty("privacy_state")?.toString()

    @get:JvmName("flattenedUserDataValue")
    val flattenedUserData: Map<String, Any?> get() = getFlattenedUserData()
    @JvmStatic
    fun getFlattenedUserData(): Map<String, Any?> = flatten("", merged)

    /**
     * Nested keys are joined with dots, and nested maps add only their leaves. For example, {a:
     * {b: 1}, c: 2} gives {"a.b": 1, "c": 2}; an empty nested map adds nothing.
     */
    private fun flatten(prefix: String, map: Map<*, *>): Map<String, Any?> = map.entries.flatMap { (k, v) ->
        val key = if (prefix.isEmpty()) "$k" else "$prefix.$k"
        // On equal keys, such as a literal "a.b" and a nested a.b, toMap keeps the one that comes
        // later.
        if (v is Map<*, *>) flatten(key, v).entries.map { it.toPair() } else listOf(key to v)
    }.toMap()

    /** The value at a {{user...}} path ("user.user_properties.favorite_team") as text. */
    @JvmStatic
    fun interpolate(value: String): String? = merged.interpolate(value.removePrefix("user."))

    /** True for {{user.field}} where field is a member of User, read by reflection instead of from the data. */
    @JvmStatic
    fun shouldReflectBaseUserObject(field: String, size: Int): Boolean =
        size == 2 && User::class.java.declaredFields.any { it.name == field }

    /** The first remote document of a new user: what this device already knows, and the user's id. */
    @JvmStatic
    fun createInitialFireStoreUser(user: FirebaseUser): Map<String, Any> =
        getMergedUserData() + (UserKey.Base.FIREBASE_ID.string to user.uid)

    /** The user as the personalization service receives it. */
    @JvmStatic
    fun createAppUser(): AppUser {
        // The notification and location checks use the core module's application context.
        val context = CoreModule.appContext
        // The loyalty id comes from user_properties.loyalty_id. Location counts as on when the
        // coarse location permission is granted.
        return AppUser(
            appId = CoreModule.env.buildParameters.appId,
            ticketingId = getTicketingId(),
            loyaltyId = userProperty("loyalty_id")?.toString(),
            adId = getAdId(),
            pushId = getFcmToken(),
            userAttributes = AppUser.UserAttributes(
                loggedIn = isLoggedIn(),
                notificationsOn = NotificationManagerCompat.from(context).areNotificationsEnabled(),
                locationOn = PermissionUtil.checkPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        )
    }
}
