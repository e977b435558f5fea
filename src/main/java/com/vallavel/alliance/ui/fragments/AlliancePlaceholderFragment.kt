/*
 * Minimal AllianceFragment that inflates a placeholder layout whose button finishes the hosting
 * activity. It assigns mRootViewGroup in onCreateView, so the base class can look up its ad
 * container.
 */
package com.vallavel.alliance.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.vallavel.alliance.core.R
import com.google.android.material.button.MaterialButton

/**
 * A placeholder fragment whose button finishes the hosting activity.
 */
class AlliancePlaceholderFragment : AllianceFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_back_placeholder, container, false)
        // Must be set before the base onViewCreated runs, or the ad container lookup is skipped.
        mRootViewGroup = view
        return mRootViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // super runs first so the base ad container lookup happens; if the fragment is already
        // detached, the click does nothing.
        mRootViewGroup.findViewById<MaterialButton>(R.id.btnPlaceholder).setOnClickListener {
            activity?.finish()
        }
    }
}
