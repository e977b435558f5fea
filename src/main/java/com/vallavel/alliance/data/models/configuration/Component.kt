package com.vallavel.alliance.data.models.configuration

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.vallavel.alliance.data.admin.ComponentModel
import com.vallavel.alliance.data.models.extras.AnalyticsTrackingEventLookup
import com.vallavel.alliance.data.models.extras.TrackingEventLookupMap

/**
 * A configured screen or feature of the app: its lookup key, analytics names, configurations by
 * system name and navigations by type.
 */
class Component(
    val id: Int = 0,
    val name: String? = null,
    val lookupKey: String = "",
    val groupUuid: String? = null,
    val trackingName: String? = null,
    val deepLink: String? = null,
    val webLink: String? = null,
    val analyticsLabels: String? = null,
    val analyticsDetail: String? = null,
    val configurations: Map<String, Configuration> = emptyMap(),
    val navigations: Map<String, Navigation> = emptyMap()
) {
    val colorConfigurations: List<Configuration>
        get() = configurations.values.filter { it.isColor }

    fun getStringConfiguration(key: String): String? = configurations[key]?.value

    /** Null also for a value that is empty or blank. */
    fun getStringConfigurationOrNull(key: String): String? = getStringConfiguration(key)?.takeIf { it.isNotBlank() }

    fun getStringConfigurationNonNull(key: String): String = getStringConfiguration(key) ?: ""

    fun getUriConfigurationOrNull(key: String): Uri? = getStringConfigurationOrNull(key)?.let { Uri.parse(it.trim()) }

    fun getBooleanConfiguration(key: String, default: Boolean = false): Boolean =
        getStringConfiguration(key)?.trim()?.toBoolean() ?: default

    /** The "ad_indexes" configuration split at [delimiter]; null when it is not set. */
    fun getSetConfigurationWithDelimiter(delimiter: String): Set<String>? =
        getStringConfigurationOrNull("ad_indexes")?.split(delimiter)?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet()

    /** The configuration's JSON value read as [type]; null when missing or not JSON of that form. */
    fun <T> getJsonConfiguration(key: String, type: Class<T>): T? =
        getStringConfigurationOrNull(key)?.let { runCatching { Gson().fromJson(it, type) }.getOrNull() }

    fun getColorConfiguration(key: String): Int? =
        configurations[key]?.takeIf { !it.value.isNullOrBlank() }?.colorValue

    /** A JSON configuration naming the allowed events (event name -> name to send and params); null when absent or unreadable. */
    fun getMapConfigurationForTracking(key: String): Map<String, TrackingEventLookupMap>? =
        getStringConfigurationOrNull(key)?.let {
            try {
                Gson().fromJson<Map<String, TrackingEventLookupMap>>(it, object : TypeToken<Map<String, TrackingEventLookupMap>>() {}.type)
            } catch (e: JsonParseException) {
                null
            }
        }

    /** A JSON configuration of the events to send (ignore list, event name -> name, method and params); null when absent or unreadable. */
    fun getConfigurationForTracking(key: String): AnalyticsTrackingEventLookup? =
        getJsonConfiguration(key, AnalyticsTrackingEventLookup::class.java)

    fun navigation(type: String): Navigation? = navigations[type]

    fun hasTabs(): Boolean = navigation("tabs")?.menu?.isNotEmpty() == true

    companion object {
        @JvmStatic
        fun box(model: ComponentModel): Component? = Component(
            id = model.id,
            name = model.name,
            lookupKey = model.lookup_key,
            groupUuid = model.group_uuid,
            trackingName = model.tracking_name,
            deepLink = model.deep_link,
            webLink = model.web_link,
            analyticsLabels = model.analytics_labels,
            analyticsDetail = model.analytics_detail,
            configurations = model.configurations.sortedBy { it.position }
                .associate { it.system_name to Configuration.box(it) },
            navigations = model.navigations.associate { it.type to Navigation.box(it) }
        )
    }
}
