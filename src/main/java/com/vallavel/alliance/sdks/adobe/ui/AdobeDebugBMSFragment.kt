/*
 * Adds an Adobe page to the developer screen. The page lists debug rows from AdobeDebugViewModel
 * and has three buttons that set, read and remove a single user attribute, "user_name". Each
 * button goes through the AdobeProvider registered under "adobe". If no such provider exists, or
 * it is some other type, the actions quietly do nothing.
 */
package com.vallavel.alliance.sdks.adobe.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.sdks.adobe.providers.AdobeProvider
import com.vallavel.alliance.sys.debug.base.ui.DeveloperInfoFragment
import com.vallavel.alliance.sys.providers.ProviderManager

class AdobeDebugBMSFragment : DeveloperInfoFragment() {

    /**
     * Stays null until loadViewModel runs; until then loadData and setupObservers do nothing.
     */
    private var viewmodel: AdobeDebugViewModel? = null

    private val attributeName = "user_name"

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()): DeveloperInfoFragment = AdobeDebugBMSFragment().apply {
            arguments = args
        }
    }

    override fun loadViewModel() {
        // Scoping the ViewModel to this fragment keeps its data across configuration changes.
        viewmodel = ViewModelProvider(this).get(AdobeDebugViewModel::class.java)
    }

    override fun loadData() {
        super.loadData()
        viewmodel?.loadData()
    }

    override fun setupObservers() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed; each list
        // that arrives replaces the adapter's contents.
        viewmodel?.mDebugData?.observe(viewLifecycleOwner) {
            mAdapter?.submitList(it)
        }
    }

    override fun setupButtons() {

        binding?.developerButtonOne?.apply {
            text = "Set User Attribute"
            visibility = View.VISIBLE
            setOnClickListener {
                showAttributesDialog()
            }
        }

        binding?.developerButtonTwo?.apply {
            text = "Retrieve User Attribute"
            visibility = View.VISIBLE
            setOnClickListener {
                showAttributeValuesDialog()
            }
        }

        binding?.developerButtonThree?.apply {
            text = "Remove User Attribute"
            visibility = View.VISIBLE
            setOnClickListener {
                adobeProvider()?.removeUserAttributes(listOf(attributeName))
            }
        }

        // The base class gets to set up its own buttons after the three set here.
        super.setupButtons()
    }

    private fun showAttributesDialog() {
        context?.let {
            val input = EditText(it).apply {
                hint = "Attribute Value"
            }

            AlertDialog.Builder(it)
                .setView(input)
                .setTitle("User Attribute: $attributeName")
                .setPositiveButton("Update") { _, _ ->
                    val stringVal = input.text.toString()
                    // The value is always sent as a string; an empty field sends an empty string.
                    adobeProvider()?.updateUserAttributes(
                        hashMapOf(attributeName to stringVal)
                    )
                }
                .show()
        }
    }

    private fun showAttributeValuesDialog() {
        adobeProvider()?.getUserAttributes(listOf(attributeName)) { result ->
            context?.let {
                // The provider's callback may run off the main thread, and dialogs must be built
                // on it, so the work is posted to the main looper.
                Handler(Looper.getMainLooper()).post {
                    AlertDialog.Builder(it).apply {
                        setTitle("User Attribute: $attributeName")
                        // A null result or a missing key is shown as an empty value.
                        setMessage("Attribute Value: ${result?.get(attributeName) ?: ""}")
                        setPositiveButton("Ok") { _, _ -> }
                        show()
                    }
                }
            }
        }
    }

    /**
     * The safe cast gives null instead of throwing when the registered provider has another type.
     */
    private fun adobeProvider() = ProviderManager.getSdkProvider("adobe") as? AdobeProvider
}
