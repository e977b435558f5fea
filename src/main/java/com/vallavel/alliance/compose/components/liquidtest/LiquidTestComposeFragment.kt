package com.vallavel.alliance.compose.components.liquidtest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment

class LiquidTestComposeFragment : AllianceFragment() {
    val viewmodel = LiquidTestViewModel()
    private var defaultInitialText =
        "HI {% if user.ticketmaster.first_name %} {{ user.ticketmaster.first_name }} {{ user.ticketmaster.last_name }}" +
            " {% else %} Partner {% endif %}"

    override fun handleArguments() {
        super.handleArguments()

        // If no "liquid_test" component exists, the built-in template stays as the initial text.
        mComponent = ComponentProvider.component("liquid_test")
        // A missing "json_test" value also keeps the current template rather than clearing it.
        mComponent?.let { comp ->
            defaultInitialText = comp.getStringConfiguration("json_test") ?: defaultInitialText
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mRootViewGroup =
            ComposeView(requireContext()).apply {
                setContent {
                    // Reads defaultInitialText once, when the composition is set up; later changes
                    // to the field are not picked up.
                    LiquidTestComposeView(viewmodel, defaultInitialText)
                }
            }

        return mRootViewGroup
    }

    companion object {
        /**
         * An empty bundle is used when no arguments are given.
         */
        fun create(args: Bundle = bundleOf()): LiquidTestComposeFragment {
            val fragment = LiquidTestComposeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
