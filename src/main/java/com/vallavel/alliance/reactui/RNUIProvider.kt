/*
 * Routes the block screen keys to React Native. As a fragment provider it builds a
 * ReactContainerFragment with the caller's arguments, and as a deep link handler it starts a host
 * activity for the URI. The companion keeps a single shared instance: get creates it on first use,
 * and init binds it to three keys in FragmentProvider and ProviderManager and adds the web view
 * manager.
 */
package com.vallavel.alliance.reactui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IFragmentProvider
import com.vallavel.alliance.sys.providers.interfaces.IRNViewProvider
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.ui.fragments.AllianceFragment
import com.vallavel.alliance.ui.react.viewmanagers.WebviewViewManager

class RNUIProvider(context: Context):
    ProviderBase,
    IRNViewProvider,
    IFragmentProvider,
    DeepLinkable
{
    private val context = context.applicationContext

    override fun create(args: Bundle): AllianceFragment {
        return  ReactContainerFragment().apply {
            arguments = args
        }
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        context?.let {
            val routingProvider = RoutingProvider.getInstance(it)
            // The URI host is the route; for example, a link whose host is simple_rn gives
            // "simple_rn". A URI without a host falls back to the block screen route.
            val route = uri.host ?: "block_container_screen"

            // RoutingProvider decides whether the screen needs a back button. If it does, the
            // toolbar activity hosts the screen; otherwise the drawer activity does.
            val intent = if (routingProvider.shouldActivityHaveBackButton(uri, route, args)) {
                Intent(context, ReactBlockScreenActivity::class.java)
            } else {
                Intent(context, ComponentDrawerActivity::class.java)
            }

            intent.apply {
                putExtras(args)
                // This is set after the caller's extras, so it replaces any component_key they
                // carried, and it is the same for every route.
                putExtra("component_key", "block_container_screen")
                context.startActivity(this)
            }
        }
    }

    companion object {
        private lateinit var provider: RNUIProvider

        @JvmStatic
        fun get(context: Context = CoreModule.appContext): RNUIProvider {
            if (!::provider.isInitialized) {
                init(context)
            }
            return provider
        }

        @JvmStatic
        fun init(context: Context) {
            // Only the first call builds the instance, so a later context does not replace it, but
            // the registrations below run again on every call.
            if (!::provider.isInitialized) {
                provider = RNUIProvider(context)
            }

            FragmentProvider.get(context.applicationContext).registerOverrideFragmentProvider("simple_rn", provider)
            FragmentProvider.get(context.applicationContext).registerOverrideFragmentProvider("block_container_screen", provider)
            FragmentProvider.get(context.applicationContext).registerOverrideFragmentProvider("block_container_preview", provider)

            ProviderManager.registerDeepLinkable("simple_rn", provider)
            ProviderManager.registerDeepLinkable("block_container_screen", provider)
            ProviderManager.registerDeepLinkable("block_container_preview", provider)

            // The app's own web view block, beside the view managers that SDK modules register.
            CoreModule.rnViewProvider?.registerViewManager(WebviewViewManager())
        }
    }
}
