/*
 * Fragment helpers that build alert dialogs from string resources and open URLs outside the app.
 * Both dialogs are non-cancelable, so only their buttons close them, and both resolve text with
 * getString, which needs an attached fragment. The URL helpers catch and log any failure instead
 * of throwing.
 */
package com.dranotix.purchase.internal.extension

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment

import timber.log.Timber

internal fun Fragment.showErrorDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes dismiss: Int,
    messageAsString: String? = null,
    positiveButtonListener: (dialog: DialogInterface, which: Int) -> Unit
): AlertDialog {
    // The dialog is created here but not shown, so callers must call show() on the returned
    // AlertDialog, unlike with showWarningDialog.
    val dialog = AlertDialog.Builder(requireContext()).create()
    dialog.apply {
        setCancelable(false)
        // A non-null messageAsString replaces the title resource, not the message.
        setTitle(messageAsString ?: getString(title))
        setMessage(getString(message))
        setButton(AlertDialog.BUTTON_POSITIVE, getString(dismiss)) { _dialog, which ->
            positiveButtonListener(_dialog, which)
        }
    }

    return dialog
}

internal fun Fragment.showWarningDialog(
    @StringRes message: Int,
    @StringRes positiveButtonText: Int,
    @StringRes negativeButtonText: Int,
    positiveButtonListener: (dialog: DialogInterface, which: Int) -> Unit,
    negativeButtonListener: (dialog: DialogInterface, which: Int) -> Unit
): AlertDialog {
    val dialog = AlertDialog.Builder(requireContext()).create()
    dialog.apply {
        setCancelable(false)
        setMessage(getString(message))
        setButton(AlertDialog.BUTTON_POSITIVE, getString(positiveButtonText)) { _dialog, which ->
            positiveButtonListener(_dialog, which)
        }
        setButton(AlertDialog.BUTTON_NEGATIVE, getString(negativeButtonText)) { _dialog, which ->
            negativeButtonListener(_dialog, which)
        }
        // The dialog is shown before it is returned, so the caller receives one that is already on
        // screen.
        show()
    }
    return dialog
}

internal fun Fragment.openInCustomTabs(url: String) {
    try {
        val uri = Uri.parse(url)
        val customTabsIntent = CustomTabsIntent.Builder()
            .build()
        // requireContext is inside the try, so the IllegalStateException from a detached fragment
        // is logged just like a launch failure.
        customTabsIntent.launchUrl(
            requireContext(), uri
        )
    } catch (ex: Exception) {
        Timber.e("openInCustomTabs $ex")
    }
}

internal fun Fragment.openInBrowser(url: String) {
    try {
        // If no app handles ACTION_VIEW for the URI, the ActivityNotFoundException is caught and
        // only logged.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (ex: Exception) {
        Timber.e("openInBrowser $ex")
    }
}
