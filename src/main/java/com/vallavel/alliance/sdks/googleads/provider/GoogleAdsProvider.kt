/*
 * Registers ad support backed by the ad SDK. Init creates one instance, stores it under the
 * "google_ads" key, makes its ad provider the app-wide one, and registers a React Native banner
 * view manager when a view provider exists.
 */
package com.vallavel.alliance.sdks.googleads.provider

import android.content.Context
import com.vallavel.alliance.sdks.googleads.react.GAMBannerAdViewManager
import com.vallavel.alliance.sdks.googleads.views.DFPAdView
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.AllianceAdProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IAdProvider
import com.vallavel.alliance.sys.providers.interfaces.ProviderBase
import com.vallavel.alliance.ui.views.ads.AdeptAdView

class GoogleAdsProvider(context: Context): ProviderBase {
    /**
     * The application context is kept instead of the caller's, so an Activity passed to init is
     * not retained.
     */
    private val mAppContext: Context = context.applicationContext

    /**
     * Screens' banners come from the ad SDK; the other members are IAdProvider's defaults.
     */
    private var dfpAdProvider: IAdProvider = object : IAdProvider {
        override fun getAdView(context: Context): AdeptAdView = DFPAdView(context)
    }

    companion object {
        @JvmStatic
        fun init(context: Context) {
            val inst = GoogleAdsProvider(context)
            ProviderManager.addProviderWithKey("google_ads", inst)
            // Replaces any ad provider set earlier, so the last init call wins.
            AllianceAdProvider.adProvider = inst.dfpAdProvider
            // Skipped when rnViewProvider is null.
            CoreModule.rnViewProvider?.registerViewManager(GAMBannerAdViewManager())
        }
    }
}
