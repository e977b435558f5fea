package com.vallavel.alliance.sys.providers

import android.net.Uri
import com.vallavel.alliance.constants.RoutingParams
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil

/**
 * Builds the app's internal deep links (scheme ALLIANCE_INTERNAL_URL_SCHEME) and fills the
 * {{item.field}} / {{user...}} placeholders of configured links.
 */
object UriProvider {
    /** The link with its placeholders filled from items (keys in lowercase) and the user. */
    @JvmStatic
    @JvmOverloads
    fun parseUri(uri: String?, items: Map<String, Any?> = mapOf()): Uri =
        Uri.parse(ReflectionUtil.resolveParametersInString(uri, items, isUri = true))

    /**
     * Goes through the string form, so both overloads share one placeholder pass.
     */
    @JvmStatic
    @JvmOverloads
    fun parseUri(uri: Uri, items: Map<String, Any?> = mapOf()): Uri = parseUri(uri.toString(), items)

    /** scheme://host?key=value for each non-null parameter. */
    @JvmStatic
    @JvmOverloads
    fun generateInternalDeeplink(host: String, params: Map<String, Any?> = mapOf()): Uri =
        addQueryParameters(
            Uri.Builder().scheme(CoreModule.env.appParameters.internalUrlScheme).authority(host).build(),
            params
        )

    @JvmStatic
    fun createComponentDeeplink(componentKey: String): Uri = generateInternalDeeplink(componentKey)

    @JvmStatic
    fun addQueryParameters(uri: Uri, params: Map<String, Any?>): Uri = uri.buildUpon().apply {
        // Null values are skipped and all others are written with toString(). appendQueryParameter
        // adds rather than replaces, so a key already on the link ends up there twice.
        params.forEach { (key, value) -> value?.let { appendQueryParameter(key, it.toString()) } }
    }.build()

    @JvmStatic
    fun addIsDetailQueryParam(uri: Uri): Uri = addQueryParameters(uri, mapOf("is_detail" to "true"))

    @JvmStatic
    fun addMediaTagQueryParam(uri: Uri, mediaTag: String?): Uri =
        if (mediaTag.isNullOrBlank()) uri else addQueryParameters(uri, mapOf("media_tag" to mediaTag))

    @JvmStatic
    fun addParentComponentTrackingNameQueryParam(uri: Uri, trackingName: String?): Uri =
        if (trackingName.isNullOrBlank()) uri else addQueryParameters(uri, mapOf("parent_component_tracking_name" to trackingName))

    /** An internal link that opens [uri] in the app's web view screen (open_webview?link=...). */
    @JvmStatic
    fun createOpenWebviewDeeplink(uri: Uri): Uri =
        generateInternalDeeplink("open_webview", mapOf(RoutingParams.QueryParams.LINK to uri.toString()))

    @JvmStatic
    fun addLanguageCodeParam(uri: Uri, languageCode: String): Uri =
        addQueryParameters(uri, mapOf(RoutingParams.QueryParams.LANGUAGE to languageCode))

    /** The user's tags, comma-separated, when the user has any. */
    @JvmStatic
    fun addUserTagsParam(uri: Uri): Uri = UserProvider.tags.takeIf { it.isNotEmpty() }
        ?.let { addQueryParameters(uri, mapOf(RoutingParams.QueryParams.USER_TAGS to it.joinToString(","))) } ?: uri
}

/**
 * Same as UriProvider.parseUri with an empty items map.
 */
fun Uri.parseUri(): Uri = UriProvider.parseUri(this)
