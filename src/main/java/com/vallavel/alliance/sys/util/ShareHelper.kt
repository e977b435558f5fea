package com.vallavel.alliance.sys.util

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.vallavel.alliance.components.audioplayer3.service.AudioServiceManager
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.redux.actions.ShareAnalyticsAction
import com.vallavel.alliance.sys.redux.state.AppState
import com.vallavel.alliance.sys.redux.state.TrackingContentType
import com.vallavel.alliance.sys.util.android.ContextUtils
import java.net.URISyntaxException
import timber.log.Timber

/**
 * Class help to hold all the actions for the share button
 */
object ShareHelper {
    /**
     * Live audio is never shared; otherwise the tracking name comes from the "media_share"
     * component rather than from the current component.
     */
    fun handleAudioShareItem(context: Context, currentComponent: Component?, currentItem: IContent?) {
        if (!AudioServiceManager.isLive()) {
            var trackingName = ComponentProvider.releaseComponent("media_share")?.trackingName
            handleComponentShareItem(context, currentComponent, currentItem, trackingName)
        }
    }

    /**
     * Handle sharing from a component when the component has an uri for the onShare element.
     */
    fun handleComponentShareItem(context: Context, currentComponent: Component?, currentItem: IContent?, trackingName: String? = currentComponent?.trackingName) {
        // Nothing is shared when the component, its "on_share_deeplink" uri or the current item is
        // null.
        val shareURI = currentComponent?.getUriConfigurationOrNull("on_share_deeplink")
        if (shareURI != null) {
            currentItem?.let { handleShareItem(context, shareURI, it, trackingName) }
        }
    }

    /***
     * Handle sharing of the current content item or just the current photo item.
     * If the uri host is "photo_share" then the current photo item is shared.
     *
     * Otherwise it pulls the current piece of content item and if it is not null shares using the uri
     *
     */
    fun handleShareItem(context: Context, uri: Uri) {
        // The store state is cast to AppState, so this throws if the store holds any other state
        // type.
        val currentContentItem = (CoreModule.mainStore.state as AppState).viewState?.currentContentItem
        val currentPhotoItem = (CoreModule.mainStore.state as AppState).viewState?.currentPhotoItem

        // The host must equal "photo_share" exactly to share the current photo item. Any other
        // host shares the current content item. A null item for the chosen branch shares nothing.
        if (uri.host.equals("photo_share")) {
            currentPhotoItem?.let {
                var trackingName = ComponentProvider.releaseComponent("media_share")?.trackingName
                handleShareItem(context, uri, it, trackingName)
            }
        } else {
            currentContentItem?.let {
                var trackingName = ComponentProvider.releaseComponent("media_share")?.trackingName
                handleShareItem(context, uri, it, trackingName)
            }
        }
    }

    /**
     * Shows a chooser for the share intent, falling back to starting the intent directly
     * when no chooser can be shown.
     */
    private fun sendShareIntent(
            context: Context,
            intent: Intent?,
    ) {
        // A non-activity context or a null intent starts nothing. Starting an activity from a
        // non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is not set here.
        if (ContextUtils.isActivity(context) && intent != null) {
            try {
                context.startActivity(
                        Intent.createChooser(
                                intent,
                                LanguageProvider.getString(R.string.share)
                        )
                )
            } catch (e: ActivityNotFoundException) {
                // This retry is outside the try, so a second ActivityNotFoundException leaves this
                // method.
                context.startActivity(intent)
            }
        }
    }

    /**
     * Main Logic flow for actual share workflow
     * Takes the uri and then resolves any parameters using the item
     * Then creates the share intent and then sends the share and if the intent was created it
     * fires off the analytics event
     */
    private fun handleShareItem(context: Context, uri: Uri, item: IContent, trackingName: String?) {
        try {
            // The item is keyed by its lowercased simple class name, so an item of class Article
            // is reachable in the uri template as "article".
            val deepLinkDataMap = mutableMapOf(item.javaClass.simpleName.lowercase() to item)
            val resolvedShareUri = Uri.parse(ReflectionUtil.resolveParametersInString(uri.toString(), deepLinkDataMap, true))
            val shareUrl = resolvedShareUri.getQueryParameter("share_url")
            val shareImage = resolvedShareUri.getQueryParameter("share_image")
            // No title is passed, so EXTRA_TITLE is never set on this path. Only the "share_url"
            // and "share_image" query parameters are used.
            val shareIntent = createShareIntent(shareUrl = shareUrl, shareImage = shareImage)
            // Analytics is tracked whenever an intent was built, even if sendShareIntent started
            // nothing because the context was not an activity.
            if (shareIntent != null) {
                sendShareIntent(context, shareIntent)
                trackContentShare(trackingName, resolvedShareUri)
            } else {
                Toast.makeText(context, "There was an issue sharing this item.", Toast.LENGTH_SHORT).show()
            }
        } catch (ex: URISyntaxException) {
            Timber.v("Could not share this item due to an error in uri parsing")
        } catch (ex: NullPointerException) {
            //Most likely a null context - fail gracefully
            Timber.v("Could not share this item due to a null context most likely. ")
        }
    }

    /**
     * Creates a share intent from parameters uri.
     * The url is attached as EXTRA_TEXT, the title as EXTRA_TITLE and the image as clip data.
     */
    private fun createShareIntent(shareTitle: String? = null, shareImage: String? = null,  shareUrl: String? = null): Intent? {
        try {
            // A null or empty url gives a null intent, which makes the caller show the error
            // toast.
            if (!shareUrl.isNullOrEmpty())
            {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareUrl)
                    if(shareTitle != null)
                    {
                        putExtra(Intent.EXTRA_TITLE, shareTitle)
                    }
                    // An image that is missing or fails to parse leaves a text-only share.
                    val uri = safeParseUri(shareImage)
                    if ( uri != null)
                    {
                        // clip data keeps the type and does not affect which targets match
                        clipData = ClipData.newRawUri(null, uri)
                    }
                }
                return shareIntent
            }
            else
            {
                return null
            }
        } catch (ex: URISyntaxException) {
            return null
        }
    }

    /**
     * Dispatches a ShareAnalyticsAction using the uri and the component name that is coming from
     * the handleShareItem method.
     */
    private fun trackContentShare(componentName: String?, uri: Uri) {
        // An event is dispatched only when "content_type" maps to a known type. A missing or
        // unknown type sends nothing.
        val contentTypeString = uri.getQueryParameter("content_type")
        val contentType = contentTypeToTrackingContentType(contentTypeString)
        contentType?.let { cType ->
            CoreModule.mainStore.dispatchMainThread(
                    ShareAnalyticsAction(
                            componentName,
                            uri.getQueryParameter("analytics_title"),
                            uri.getQueryParameter("analytics_id"),
                            cType
                    )
            )
        }
    }

    /**
     * Returns null for null or empty input and when parsing fails.
     */
    private fun safeParseUri(uriString: String?): Uri? {
        if (!uriString.isNullOrEmpty()) {
            try {
                return Uri.parse(uriString)
            } catch (ex: URISyntaxException) {
                Timber.v("Parsing $uriString to uri failed")
            }
        }
        return null
    }

    /**
     * The match ignores case, so "Video" gives video. Unknown values give null.
     */
    private fun contentTypeToTrackingContentType(cType: String?): TrackingContentType? {
        var contentType: TrackingContentType? = null
        if (!cType.isNullOrEmpty()) {
            if (cType.equals("article", true)) {
                contentType = TrackingContentType.article
            } else if (cType.equals("video", true)) {
                contentType = TrackingContentType.video
            } else if (cType.equals("audio", true)) {
                contentType = TrackingContentType.audio
            } else if (cType.equals("gallery", true)) {
                contentType = TrackingContentType.gallery
            } else if (cType.equals("photo", true)) {
                contentType = TrackingContentType.photo
            } else if (cType.equals("game", true)) {
                contentType = TrackingContentType.game
            } else if (cType.equals("player", true)) {
                contentType = TrackingContentType.player
            }
        }
        return contentType
    }

}
