/*
 * Creates the fragment for the repeatable experience screen. The fragment finds its component by
 * group_uuid, picks a link, and asks the rover SDK provider for an experience view to put into a
 * plain frame.
 */
package com.vallavel.alliance.sdks.judo.providers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vallavel.alliance.sdks.rover.providers.RoverProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IFragmentProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment

/** The "judo_repeatable_screen" component: its experience (configuration deep_link, or the link argument) in a screen. */
class JudoProviderFragmentProvider : IFragmentProvider {
    /**
     * The Bundle is handed over as it is; group_uuid and link are read from it when the view is
     * created.
     */
    override fun create(args: Bundle): AllianceFragment = JudoRepeatableScreenFragment().apply { arguments = args }

    class JudoRepeatableScreenFragment : AllianceFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            mComponent = ComponentProvider.component("judo_repeatable_screen", arguments?.getString("group_uuid"))
            val frame = FrameLayout(inflater.context)
            // The configured deep_link wins; the link argument is used only when the component or
            // its setting is missing.
            val link = mComponent?.getStringConfigurationOrNull("deep_link") ?: arguments?.getString("link")
            // With no link, no rover provider, or no view returned, the frame stays empty.
            link?.let { (ProviderManager.getSdkProvider("rover") as? RoverProvider)?.getExperienceViewForUrl(inflater.context, it) }
                ?.let { frame.addView(it) }
            mRootViewGroup = frame
            return frame
        }
    }
}
