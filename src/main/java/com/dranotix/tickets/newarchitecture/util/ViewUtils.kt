package com.dranotix.tickets.newarchitecture.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentManager
import androidx.core.os.bundleOf
import com.dranotix.tickets.common.ErrorFragment

/** Keeps the view clear of the system bars when the app draws edge to edge. */
fun View.handleEdgeToEdge() {
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        insets
    }
}

/** Hands an error to the host screen as the `show_error_fragment` result. */
fun FragmentManager.setErrorResult(error: ErrorFragment.Error) =
    setFragmentResult("show_error_fragment", bundleOf("error" to error))
