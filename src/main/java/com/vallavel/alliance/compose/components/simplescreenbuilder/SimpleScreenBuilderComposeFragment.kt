package com.vallavel.alliance.compose.components.simplescreenbuilder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.ui.fragments.AllianceFragment

class SimpleScreenBuilderComposeFragment : AllianceFragment() {
    override fun handleArguments() {
        super.handleArguments()
        // The group uuid is null when arguments or the "group_uuid" key are absent, and is passed
        // on as null.
        mComponent =
            ComponentProvider.component(
                "simple_screen",
                arguments?.getString("group_uuid")
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        mRootViewGroup =
            ComposeView(requireContext()).apply {
                // The component is checked once, when the view is created. If it is null, a
                // placeholder text is shown instead of the screen.
                mComponent?.let { component ->
                    setContent {
                        SimpleScreenBox(SimpleScreenParams.fromComponent(component))
                    }
                } ?: run {
                    setContent {
                        Text("This is a test!")
                    }
                }
            }

        return mRootViewGroup
    }

    companion object {
        /**
         * An empty bundle means no group uuid, so the lookup runs without one.
         */
        fun create(args: Bundle = bundleOf()): SimpleScreenBuilderComposeFragment {
            val fragment = SimpleScreenBuilderComposeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
