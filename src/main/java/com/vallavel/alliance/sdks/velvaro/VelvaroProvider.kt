/*
 * Connects the embedded Velvaro SDK to the app's provider system and keeps that SDK's analytics
 * consent in step with the app's privacy settings. Calling the companion `init` builds one
 * provider and registers it under the "velvaro" SDK key and two deep-link hosts, then starts the
 * analytics receiver. The privacy observer writes `mConsentStatus` through `updateSDKConsent`, and
 * every launch reads it. Deep links and direct launches both go through `launch` into
 * `launchVelvaro`, which either starts the SDK activity or shows a compatibility dialog.
 */
package com.vallavel.alliance.sdks.velvaro

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.vallavel.alliance.sdks.velvaro.receivers.VelvaroAnalyticsBroadcastReceiver
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.velvaro.VelvaroEmbed

import timber.log.Timber

/**
 * Registered as the "velvaro" SDK provider and as the handler for the "velvaro_launch" and
 * "velvaro_experience" deep-link hosts.
 */
class VelvaroProvider(context: Context): DeepLinkable, LaunchableSdkProvider {
    val mAppContext = context.applicationContext
    /**
     * Starts false, so until the observer first reports a status, launches send stats disabled and
     * the status query answers "Revoked".
     */
    private var mConsentStatus:Boolean = false
    /**
     * Links the privacy system to this provider: status pushes write `mConsentStatus`, and status
     * queries read it back as text.
     */
    private val mPrivacySettingObserver = object : PrivacySettingObserver {
        override fun onPrivacySettingChanged(status: Int) {
            updateSDKConsent(status)
        }

        override fun getCurrentSDKPrivacyStatus(): String {
            return if (mConsentStatus)
                "Consented"
            else
                "Revoked"
        }
    }

    init {
        // Each constructed instance registers its own observer under "velvaro", so every call to
        // the companion `init` adds another registration.
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("velvaro", mPrivacySettingObserver)
    }

    companion object {
        @JvmStatic
        fun init(context: Context) {
            // The same instance serves the SDK key and both hosts, so all three share one consent
            // flag.
            val zablProvider = VelvaroProvider(context)
            ProviderManager.addSdkProvider("velvaro", zablProvider)
            ProviderManager.registerDeepLinkable("velvaro_launch", zablProvider)
            ProviderManager.registerDeepLinkable("velvaro_experience", zablProvider)

            // The receiver registers itself when constructed, so the result does not need to be
            // kept.
            VelvaroAnalyticsBroadcastReceiver(context)
        }
    }

    private fun launchVelvaro(context: Context, link: String?) {
        if (VelvaroEmbed.isCompatible(context)) {
            val intent = Intent(context, VelvaroEmbed.getZapcodeClassForIntent())
            // Reads consent at the moment of launch, so a revoked status sends false.
            intent.putExtra("enablestats", mConsentStatus)
            // Resolves the colour resource to an ARGB int for the current theme of `context`.
            intent.putExtra("barcolor", ContextCompat.getColor(context, R.color.team_color_primary))
            // With a null link the extra is left out entirely rather than stored as null.
            if (link != null) {
                intent.putExtra("launchdeeplink", link)
            }
            context.startActivity(intent)
        } else {
            val builder = AlertDialog.Builder(context)
            // Back presses and outside taps will not close the dialog, so only the Close button
            // dismisses it.
            builder.setCancelable(false)
            builder.setTitle("Compatibility")
            builder.setMessage(LanguageProvider.getString(R.string.velvaro_device_not_compatible))
            builder.setPositiveButton(context.getString(R.string.close)) { dialog, _ -> dialog.cancel() }
            builder.show()
        }
    }

    private fun updateSDKConsent(status: Int) {
        LogStash.d("Updating Consent Status for velvaro to $status", "VelvaroProvider.kt", "updateSDKConsent",
            "OneTrust", "Consent Updated", "OneTrust")

        // Only 0 counts as revoked, so any other value, such as 1 or -1, turns consent on.
        if(status==0) {
            Timber.d("OneTrust-Velvaro onPrivacyStatusChanged ${status} = Disabled")
            mConsentStatus = false
        }
        else {
            mConsentStatus = true
            Timber.d("OneTrust-Velvaro onPrivacyStatusChanged ${status} = Enabled")
        }
    }

    private fun getExperienceID(args: Bundle): String? {
        // A missing "group_uuid" is passed on as null.
        val groupId = args.getString("group_uuid")
        // Returns null if no component matches or it has no "experience_id".
        return ComponentProvider.component("velvaro_experience",groupId)
            ?.getStringConfigurationOrNull("experience_id")
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // Without a context, the deep link is dropped without any log.
        if (context == null)
            return

        when {
            // The match ignores case, so "VELVARO_LAUNCH" also matches. A null host matches
            // neither branch.
            uri.host.equals("velvaro_launch", false) -> launch(context, args)
            uri.host.equals("velvaro_experience", false) -> {
                // Overwrites any "link" already in args. If the component or its "experience_id"
                // is missing, this stores null and Velvaro opens without a deep link.
                args.putString("link", getExperienceID(args))
                launch(context, args)
            }
            else -> {
                // Unknown or null hosts still launch, using whatever "link" the args already hold.
                launch(context, args)
            }
        }
    }

    override fun launch(context: Context?, args: Bundle?) {
        if (context == null)
            return

        // If args is null, the launch has no link.
        launchVelvaro(context, args?.getString("link"))
    }

    override fun getSdkInformation(): MutableList<SdkInformation> {
            // Builds a new single-entry list on each call, so a caller can change it without side
            // effects.
            val sdkList = mutableListOf<SdkInformation>()
            sdkList.add(SdkInformation("Velvaro", "0.342.0", "com.velvaro"))
            return sdkList
    }
}
