/*
 * Collects helpers for webviews: a check for webview fragment keys, analytics dispatch for a
 * webview and its content, and registration of bridge topic handlers. Tracking runs from
 * trackAllianceWebView to trackContentWebView, which picks a helper by the content's runtime
 * class. Each helper resolves the component's analyticsDetail template against the content with
 * ReflectionUtil and dispatches to CoreModule.mainStore, Media as a content view and the rest as
 * screen views. Registration fills the generators map on a NativeBridgeWebView's connection.
 */
package com.vallavel.alliance.ui.fragments.webview.util

import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.content.Event
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.data.models.content.Photo
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.redux.actions.ContentViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.fragments.webview.topicdata.TrackPartnerEventTopicData
import com.vallavel.alliance.ui.views.nativebridge.NativeBridgeWebView

object WebViewUtil {
    /**
     * Checks exact, case-sensitive membership in four fixed keys, so any other string, including a
     * differently cased one, returns false.
     */
    fun isWebViewFragment(key: String) = listOf(
        "open_webview",
        "open_alliance_webview",
        "advanced_webview",
        "secure_webview",
    ).contains(key)

    /**
     * With content, tracking goes through trackContentWebView; without it, a screen view is sent
     * from the component alone with a null id and title. Because trackContentWebView returns Unit,
     * the let never yields null, so the fallback runs only when contentObject is null.
     */
    fun trackAllianceWebView(
        component: Component?,
        contentObject: IContent?,
        containerName: String?
    ) = contentObject?.let { trackContentWebView(component, contentObject, containerName) }
        ?: dispatchMainThread(
        CoreModule.mainStore,
        ScreenViewedAnalyticsAction(
            id = null,
            screenName = component?.trackingName,
            title = null,
            analyticsDetail = component?.analyticsDetail,
            containerName = containerName
        )
    )

    fun trackContentWebView(
        component: Component?,
        contentObject: IContent,
        containerName: String?
    ) {
        // The content type is computed for every object but used only by the Media branch.
        val contentType = TrackingContentType.from(contentObject)
        // Branches are tried in order and the first matching type wins. Content of none of these
        // types is sent as a screen view with its own analyticsDetail, which is not resolved as a
        // template.
        when (contentObject) {
            is Media -> trackMediaWebView(component, contentObject, containerName, contentType)
            is Photo -> trackPhotoWebView(component, contentObject, containerName)
            is Player -> trackPlayerWebView(component, contentObject, containerName)
            is Game -> trackGameWebView(component, contentObject, containerName)
            is Event -> trackEventWebView(component, contentObject, containerName)
            is Person -> trackPersonWebView(component, contentObject, containerName)
            else -> trackScreenWebView(component, contentObject, contentObject.analyticsDetail, containerName)
        }
    }

    private fun trackMediaWebView(
        component: Component?,
        content: Media,
        containerName: String?,
        contentType: TrackingContentType
    ) { val search = component?.analyticsDetail
        // The map's single key is the runtime class's simple name in lower case, "media" for a
        // Media instance; a subclass would be keyed by its own lowercased name. A null component
        // gives a null template to resolve.
        val formatted = ReflectionUtil.resolveParametersInString(search, mutableMapOf(content::class.java.simpleName.lowercase() to (content as Any)))
        // Media is the only branch recorded as a content view, and it also carries the component,
        // the content item and both analytics labels.
        dispatchMainThread(
            CoreModule.mainStore,
            ContentViewedAnalyticsAction(
                id = content.analyticsId,
                screenName = component?.trackingName,
                title = content.analyticsTitle,
                contentType = contentType,
                component = component,
                contentItem = content,
                analyticsLabel1 = content.analyticsLabel1,
                analyticsLabel2 = content.analyticsLabel2,
                analyticsDetail = formatted,
                containerName = containerName
            )
        )
    }

    private fun <T: IContent> trackContent(
        component: Component?,
        content: T,
        containerName: String?
    ) {
        val search = component?.analyticsDetail
        val formatted = ReflectionUtil.resolveParametersInString(
            search,
            mutableMapOf(content.javaClass.simpleName.lowercase() to (content as Any))
        )
        trackScreenWebView(component, content, formatted, containerName)
    }

    /**
     * This is the shared end of every non-Media path: the id and title come from the content, the
     * screen name from the component, and the detail is whatever the caller passes, resolved or
     * raw.
     */
    private fun trackScreenWebView(
        component: Component?,
        contentObject: IContent,
        analyticsDetail: String?,
        containerName: String?
    ) = dispatchMainThread(
        CoreModule.mainStore,
        ScreenViewedAnalyticsAction(
            id = contentObject.analyticsId,
            screenName = component?.trackingName,
            title = contentObject.analyticsTitle,
            analyticsDetail = analyticsDetail,
            containerName = containerName
        )
    )

    // Registers the analytics topic handlers the web page can call through the native bridge.
    fun addTrackingHandlers(webview: NativeBridgeWebView?) {
        // Each topic key matches the topic given to its handler, so replies and errors name the
        // same topic, and a null webview or connection leaves every entry unregistered. Ten topics
        // are set here; trackPartnerEvent is set only by addTrackingPartnerEventHandler.
        webview?.connection?.let { connection -> connection.generators["test"] = AddTestHandler(connection, "test") }
        webview?.connection?.let { connection -> connection.generators["screenView"] = AddScreenViewedHandler(connection, "screenView") }
        webview?.connection?.let { connection -> connection.generators["trackClick"] = AddTrackClickHandler(connection, "trackClick") }
        webview?.connection?.let { connection -> connection.generators["contentView"] = AddContentViewedHandler(connection, "contentView") }
        webview?.connection?.let { connection -> connection.generators["marketingCardViewed"] = AddMarketingCardViewedHandler(connection, "marketingCardViewed") }
        webview?.connection?.let { connection -> connection.generators["marketingCardClicked"] = AddMarketingCardClickedHandler(connection, "marketingCardClicked") }
        webview?.connection?.let { connection -> connection.generators["trackScreen"] = AddTrackScreenHandler(connection, "trackScreen") }
        webview?.connection?.let { connection -> connection.generators["updateUser"] = AddUpdateUserHandler(connection, "updateUser") }
        webview?.connection?.let { connection -> connection.generators["trackListViewed"] = AddListViewedHandler(connection, "trackListViewed") }
        webview?.connection?.let { connection ->
            connection.generators["trackListViewedEventIds"] =
                AddListViewedEventIdsHandler(connection, "trackListViewedEventIds")
        }
    }

    fun addTrackingPartnerEventHandler(
        webview: NativeBridgeWebView?,
        callback: (TrackPartnerEventTopicData.In) -> Unit
    ) {
        // This handler is kept apart because it needs a caller-supplied callback; nothing is
        // registered when the webview or its connection is null.
        webview?.connection?.let { connection ->
            connection.generators["trackPartnerEvent"] =
                AddTrackPartnerEventHandler(connection, "trackPartnerEvent", callback)
        }
    }

    private fun trackPlayerWebView(
        component: Component?,
        content: Player,
        containerName: String?
    ) {
        val search = component?.analyticsDetail
        // Uses the same resolution as the Media path, keyed "player" for a Player instance, but
        // the result is sent as a screen view rather than a content view.
        val formatted =
            ReflectionUtil.resolveParametersInString(search, mutableMapOf(content::class.java.simpleName.lowercase() to (content as Any)))
        trackScreenWebView(component, content, formatted, containerName)
    }

    private fun trackPhotoWebView(
        component: Component?,
        content: Photo,
        containerName: String?
    ) {
        val search = component?.analyticsDetail
        // Keyed "photo" for a Photo instance; the resolved detail goes to a screen view.
        val formatted = ReflectionUtil.resolveParametersInString(search, mutableMapOf(content::class.java.simpleName.lowercase() to (content as Any)))
        trackScreenWebView(component, content, formatted, containerName)
    }

    private fun trackGameWebView(
        component: Component?,
        content: Game,
        containerName: String?
    ) {
        val search = component?.analyticsDetail
        // Keyed "game" for a Game instance.
        val formatted = ReflectionUtil.resolveParametersInString(search, mutableMapOf(content::class.java.simpleName.lowercase() to (content as Any)))
        trackScreenWebView(component, content, formatted, containerName)
    }

    private fun trackEventWebView(
        component: Component?,
        content: Event,
        containerName: String?
    ) {
        val search = component?.analyticsDetail
        // Keyed "event" for an Event instance, then sent as a screen view.
        val formatted = ReflectionUtil.resolveParametersInString(search, mutableMapOf(content::class.java.simpleName.lowercase() to (content as Any)))
        trackScreenWebView(component, content, formatted, containerName )
    }

    private fun trackPersonWebView(
        component: Component?,
        content: Person,
        containerName: String?
    ) {
        val search = component?.analyticsDetail
        // Keyed "person" for a Person instance; like the other non-Media helpers, it passes no
        // content type.
        val formatted =
            ReflectionUtil.resolveParametersInString(search, mutableMapOf(content::class.java.simpleName.lowercase() to (content as Any)))
        trackScreenWebView(component, content, formatted, containerName)
    }
}
