package com.vallavel.alliance.sys.privacy.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.data.PrivacyCategory
import com.vallavel.alliance.sys.privacy.data.PrivacyHeader
import com.vallavel.alliance.sys.privacy.data.PrivacyListing
import com.vallavel.alliance.sys.privacy.data.PrivacyMapping
import com.vallavel.alliance.sys.privacy.data.PrivacySdk
import com.vallavel.alliance.sys.privacy.interfaces.IPrivacyProvider
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Lookup between all SDKs we need to support and the privacy provider's categories and GUIDs.
 */
object AlliancePrivacyUtil {

    private var mPrivacyProvider: IPrivacyProvider? = null
    lateinit var mAppContext: Context
    private var privacySDKGUIDLookup: Map<String, String> = mutableMapOf()
    private var privacyCategoryGUIDLookup: MutableMap<String, String> = mutableMapOf()

    /**
     * Current consent status for each OneTrust category
     */
    private val privacyCategoryStatusMap: MutableMap<String, Int> = mutableMapOf(
        "C0001" to -1
    )

    /**
     * Used to propagate OneTrust changes for User Categories
     */
    private val privacyCategoryObserverMap: MutableMap<String, MutableList<PrivacySettingObserver>> = mutableMapOf()

    /**
     * Used to propagate OneTrust changes for an SDK
     */
    private val privacyGUIDObserverMap: MutableMap<String, PrivacySettingObserver> = mutableMapOf()


    /**
     * Internal branch for receiving events from the Privacy Manager. Will iterate all registered observers and call
     * onPrivacyCategorySettingChanged() or onPrivacySettingChanged()
     */
    private val mPrivacySettingObserver: PrivacySettingObserver = object : PrivacySettingObserver {

        override fun onPrivacyCategorySettingChanged(category: String, status: Int) {
            // The status is stored before observers are told, so an observer reading
            // getConsentStatusMap() sees the new value. Categories with no observer list are still
            // stored.
            privacyCategoryStatusMap[category] = status
            privacyCategoryObserverMap[category]?.forEach {
                it.onPrivacyCategorySettingChanged(category, status)
            }
        }

        override fun onPrivacyGUIDSettingChanged(guid: String, status: Int) {
            // Each GUID has at most one observer; GUIDs nobody registered for are ignored.
            privacyGUIDObserverMap[guid]?.onPrivacySettingChanged(status)
        }
    }

    /**
     * Initializes our mapping
     */
    fun init(context: Context) {
        mAppContext = context
        // Calling init again replaces these lists and drops any category observers already
        // registered.
        privacyCategoryObserverMap["C0001"] = mutableListOf()
        privacyCategoryObserverMap["C0002"] = mutableListOf()
        privacyCategoryObserverMap["C0003"] = mutableListOf()
        privacyCategoryObserverMap["C0004"] = mutableListOf()
        privacyCategoryObserverMap["C0005"] = mutableListOf()
        // Until this runs, the lookup is empty and every GUID registration only logs a warning.
        privacySDKGUIDLookup = loadSDKGUIDLookup(context)
    }

    private fun loadSDKGUIDLookup(context: Context): Map<String, String> {
        try {
            val inputStream = context.assets.open("onetrust_guid_mapping.json")
            // available() is used as the full asset size, and the stream is read once into the
            // buffer.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()

            val json = String(buffer, Charsets.UTF_8)
            val typeToken = object : TypeToken<Map<String, String>>() {}.type
            return Gson().fromJson(json, typeToken)
        } catch (e: Exception) {
            LogStash.e("There was an error loading JSON GUID Lookup",
                component = "AlliancePrivacyUtil.kt",
                action = "loadSDKGUIDLookup",
                category = "OneTrust",
                subcategory = "Loading SDK GUID Lookup Mapping File Failure",
                result = "OneTrust",
                throwable = e
            )
            e.printStackTrace()
            // Returning an empty map makes every later GUID lookup miss and log a warning.
            return mutableMapOf()
        }
    }

    /**
     * Initialize for use with the provided PrivacyProvider. Should be called after the privacy manager has
     * been initialized correctly.
     */
    fun initializeForPrivacyProvider(privacyProvider: IPrivacyProvider) {
        mPrivacyProvider = privacyProvider
        // Statuses are read before the listener is attached.
        privacyCategoryStatusMap["C0001"] = privacyProvider.getConsentStatus("C0001")
        privacyCategoryStatusMap["C0002"] = privacyProvider.getConsentStatus("C0002")
        privacyCategoryStatusMap["C0003"] = privacyProvider.getConsentStatus("C0003")
        privacyCategoryStatusMap["C0004"] = privacyProvider.getConsentStatus("C0004")
        privacyCategoryStatusMap["C0005"] = privacyProvider.getConsentStatus("C0005")
        // The provider calls back through mPrivacySettingObserver, which updates the status map
        // and forwards to registered observers.
        privacyProvider.setPrivacyListener(mPrivacySettingObserver)
        // GUIDs registered before the provider was set are registered with it now, and their observers get its status.
        privacyGUIDObserverMap.forEach { (guid, observer) ->
            privacyProvider.registerReceiverWithGUID(guid)
            observer.onPrivacySettingChanged(privacyProvider.getSDKConsentStatus(guid))
        }
    }

    fun getConsentStatusMap() : MutableMap<String, Int> {
        // This returns the live map, so callers see later updates and any change they make alters
        // it.
        return privacyCategoryStatusMap
    }

    /**
     * Register a PrivacySettingObserver to a specific Category (Purpose)
     */
    fun registerObserverForPrivacyCategoryUpdates(category: String, observer: PrivacySettingObserver) {
        if (!privacyCategoryObserverMap.containsKey(category)) {
            privacyCategoryObserverMap[category] = mutableListOf()
        }
        // Registering the same observer twice adds it twice, so it is called twice per change.
        privacyCategoryObserverMap[category]?.add(observer)
    }

    /**
     * Register a PrivacySettingObverser for all privacy categories
     */
    fun registerObserverForAllPrivacyCategoryUpdates(observer: PrivacySettingObserver) {
        registerObserverForPrivacyCategoryUpdates("C0001", observer)
        registerObserverForPrivacyCategoryUpdates("C0002", observer)
        registerObserverForPrivacyCategoryUpdates("C0003", observer)
        registerObserverForPrivacyCategoryUpdates("C0004", observer)
        registerObserverForPrivacyCategoryUpdates("C0005", observer)
    }

    /**
     * Register a PrivacySettingObserver for updated from a specific PrivacySDK
     */
    fun registerObserverForPrivacyGUIDUpdates(sdkLookupKey: String, observer: PrivacySettingObserver) {
        val privacyGUID = privacySDKGUIDLookup[sdkLookupKey]
        if (privacyGUID != null) {
            // Only the first observer for a GUID is kept. A later call whose key maps to the same
            // GUID is dropped without a callback, even from a different observer.
            if (!privacyGUIDObserverMap.containsKey(privacyGUID)) {
                privacyGUIDObserverMap[privacyGUID] = observer
                // If the provider is not set yet, the GUID is stored here and registered with the
                // provider when it is set.
                mPrivacyProvider?.registerReceiverWithGUID(privacyGUID)
                // The observer gets its first status straight away, or -1 when no provider has
                // been set.
                val status = mPrivacyProvider?.getSDKConsentStatus(privacyGUID) ?: -1
                observer.onPrivacySettingChanged(status)
            }
        } else {
            LogStash.w("$sdkLookupKey NOT found in OneTrust JSON",
                component = "AlliancePrivacyUtil.kt",
                action = "registerObserverForPrivacyGUIDUpdates",
                category = "OneTrust",
                subcategory = "OneTrust GUID Lookup FAILED",
                result = "OneTrust",
                metadata = mapOf("sdk_key" to sdkLookupKey)
            )
        }
    }

    /**
     * Get the IAB TCF 2.0 Consent String if it exists.
     */
    fun getPrivacyString(): String = mPrivacyProvider?.getPrivacyString() ?: ""

    /**
     * Get the US Privacy String based on the IAB USPrivacy 1.0 Specification.
     */
    fun getUSPrivacyString() = mPrivacyProvider?.getUSPrivacyString()

    /**
     * Displays the Primary OneTrust Privacy Modal if needed and an activity is passed.
     *
     * The Privacy Manager needs to be initialized prior to calling this method
     */
    fun showPrivacyNoticeIfRequired(activity: FragmentActivity, force: Boolean = false) {
        mPrivacyProvider?.showPrivacyModalIfRequired(activity, force)
    }

    /**
     * Returns true if the privacy modal would be shown via showPrivacyNoticeIfRequired()
     */
    fun shouldShowPrivacyModal(): Boolean = mPrivacyProvider?.shouldShowPrivacyModal() ?: false

    /**
     * Displays the Privacy Preferences OneTrust Screen if an activity is passed.
     *
     * The Privacy Manager needs to be initialized prior to calling this method
     */
    fun showPrivacyPreferences(activity: FragmentActivity) {
        mPrivacyProvider?.showPrivacyPreferenceScreen(activity)
    }

    /**
     * Get a list of the Privacy Manager status (for text display)
     */
    fun getDebugStatusList(filter: Boolean = false, showMapping: Boolean = false): MutableList<PrivacyListing> {
        val statusList: MutableList<PrivacyListing> = mutableListOf()
        // With no provider, the list holds only the mapping entries, if requested, and the header.
        val purposes: List<PrivacyCategory> = mPrivacyProvider?.getSupportedGroups().orEmpty()
        if (showMapping)
            statusList.addAll(getDebugSdkMapping())
        statusList.add(PrivacyHeader("SDK Status Mapping"))
        purposes.forEach { purpose ->
            statusList.add(purpose)
            val sdks: List<PrivacySdk>? = mPrivacyProvider?.getSupportedSdksForGroup(purpose.cid)?.sortedBy { it.guid }
            sdks?.forEach { sdk ->
                privacyGUIDObserverMap[sdk.guid]?.let {
                    sdk.registered = "YES"
                    sdk.internalStatus = it.getCurrentSDKPrivacyStatus()
                }
                // With filter on, only SDKs that have a registered observer are listed.
                if (!filter || (filter && privacyGUIDObserverMap.containsKey(sdk.guid))) {
                    statusList.add(sdk)
                }
            }
        }
        return statusList
    }

    /**
     * Get the String to SDK Mapping for debugging. Indicates if we successfully found a GUID in the Provider
     */
    fun getDebugSdkMapping(): MutableList<PrivacyListing> {
        val statusList: MutableList<PrivacyListing> = mutableListOf()
        val guidSet = mPrivacyProvider?.getSupportedSDKs().orEmpty()
        val validGuids: MutableList<PrivacyMapping> = mutableListOf()
        val invalidGuids: MutableList<PrivacyMapping> = mutableListOf()

        privacySDKGUIDLookup.forEach { (sdkName, sdkGUID) ->
            if (guidSet.contains(sdkGUID)) {
                validGuids.add(PrivacyMapping(sdkName, sdkGUID))
            } else {
                invalidGuids.add(PrivacyMapping(sdkName, sdkGUID))
            }
        }
        if (validGuids.isNotEmpty()) {
            statusList.add(PrivacyHeader("JSON Mapping - Found In OneTrust"))
            statusList.addAll(validGuids)
        }
        if (invalidGuids.isNotEmpty()) {
            statusList.add(PrivacyHeader("JSON Mapping - Missing From OneTrust"))
            statusList.addAll(invalidGuids)
        }
        return statusList
    }
}
