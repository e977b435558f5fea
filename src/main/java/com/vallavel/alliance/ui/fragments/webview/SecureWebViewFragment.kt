/*
 * Opens a configured page in a Custom Tab instead of an embedded webview. loadComponentForWebView
 * looks up the secure_webview component for the group_uuid argument and keeps its url
 * configuration, filling in user parameters when needed. handleUrlLoad launches that stored url
 * and closes the activity, and trackViewed reports from the same component, so both rely on it
 * being loaded first.
 */
package com.vallavel.alliance.ui.fragments.webview

import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil

class SecureWebViewFragment : BaseWebviewFragment() {
    private var mSecureWebviewComponent: Component? = null

    override fun loadComponentForWebView() {
        mSecureWebviewComponent = ComponentProvider.component(
            "secure_webview",
            arguments?.getString("group_uuid")
        )
        mInitialUrl = mSecureWebviewComponent?.getStringConfigurationOrNull("url")
        // Only the first element of the pair is read; when true, placeholders are resolved against
        // the current user under the key "user".
        val hasResolvableParameters = ReflectionUtil.needToResolveParameters(mInitialUrl).first
        if (hasResolvableParameters) {
            mInitialUrl = ReflectionUtil.resolveParametersInString(
                mInitialUrl,
                mutableMapOf("user" to UserProvider.user)
            )
        }
    }

    override fun handleUrlLoad(url: String?) {
        context?.let {
            val builder = CustomTabsIntent.Builder()
            // Share state off hides the share action in the tab.
            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(it, Uri.parse(mInitialUrl))
            // Finishing means back navigation skips this empty screen.
            activity?.finish()
        }
    }

    override fun trackViewed() {
        // Without a tracking name nothing is dispatched and mHasTracked stays unchanged.
        if (mSecureWebviewComponent?.trackingName != null) {
            CoreModule.mainStore.dispatchMainThread(
                ScreenViewedAnalyticsAction(
                    screenName = mSecureWebviewComponent?.trackingName,
                    analyticsDetail = mSecureWebviewComponent?.analyticsDetail,
                    containerName = getParentComponentTrackingName(),
                    component = mSecureWebviewComponent
                )
            )
            mHasTracked = true
        }
    }

    companion object {
        @JvmStatic
        fun create(args: Bundle = bundleOf()): SecureWebViewFragment {
            val fragment = SecureWebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
