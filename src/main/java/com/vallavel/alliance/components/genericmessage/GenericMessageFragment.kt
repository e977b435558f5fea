/*
 * Inflates a single layout and fills its text and colours from the component's configuration
 * whenever that configuration changes.
 */
package com.vallavel.alliance.components.genericmessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.fragments.base.SimpleComponentFragment

/**
 * Shows the "message" configuration of its component (lookup key from the arguments, else
 * "generic_message"), in the component's message text and background colours when it sets them.
 */
class GenericMessageFragment : SimpleComponentFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // mRootViewGroup is kept because handleConfigurationsChanged finds the text view and sets
        // the background on it.
        mRootViewGroup = inflater.inflate(R.layout.fragment_generic_message, container, false)
        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponent()
    }

    /**
     * Returns without change while mComponent is null. Each colour is applied only when its
     * configuration value is non-null, so an unset colour keeps the layout's own.
     */
    override fun handleConfigurationsChanged() {
        val component = mComponent ?: return
        val message = mRootViewGroup.findViewById<TextView>(R.id.generic_message_text)
        message.text = component.getStringConfiguration("message")
        component.getColorConfiguration("message_text_color")?.let { message.setTextColor(it) }
        component.getColorConfiguration("background_color")?.let { mRootViewGroup.setBackgroundColor(it) }
    }

    companion object {
        /**
         * args defaults to an empty Bundle, so the fragment's arguments are always set after
         * create.
         */
        fun create(args: Bundle = Bundle()): GenericMessageFragment {
            val fragment = GenericMessageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
