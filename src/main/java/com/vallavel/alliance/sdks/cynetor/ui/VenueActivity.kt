/*
 * Hosts a venue web SDK session. onCreate reads the "venue_next_config" component, decodes a
 * base64 key, initializes the SDK, and then either passes in the logged-in user or logs the SDK
 * user out. It then routes the launching intent once AppPersonaProvider answers. Intents flagged
 * "vn_use_new_routing" hand their data Uri to the SDK's deep-link handler. Other intents read
 * destination and product-type extras to open a product screen, or fall back to the persona's
 * initial deep link. Each of these routes ends in finish(), as do back, up and the SDK callbacks,
 * and onNewIntent repeats the same routing.
 */
package com.vallavel.alliance.sdks.cynetor.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.cynetor.R
import com.vallavel.alliance.sdks.cynetor.providers.CyneTorProvider
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.cynetor.vnwebsdk.VNNavigationController
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.protocol.VNNavigationControllerInterface
import com.cynetor.vnwebsdk.types.ProductType
import com.cynetor.vnwebsdk.types.VNWebPageType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class VenueActivity : AppCompatActivity(), VNNavigationControllerInterface {

    companion object {
        const val DESTINATION = "destination"
        const val PRODUCT_TYPE = "product_type"
    }

    /**
     * When this is null, all SDK setup is skipped, but routing still runs.
     */
    private val component = ComponentProvider.component("venue_next_config")

    var destination = ""
    var productType = ""
    lateinit var mToolbar: Toolbar
    lateinit var view: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vn)
        view = findViewById(R.id.fragment_main)
        // Missing keys become empty strings rather than stopping setup.
        val organizationKey = component?.getStringConfigurationOrNull("organization_key") ?: ""
        val initializeKey = component?.getStringConfigurationOrNull("initialize_key") ?: ""

        if (component != null) {
            val secret = component.getStringConfigurationOrNull("encoded_key")
            if (secret != null) {
                // Decoded bytes are read as UTF-8, and trimIndent removes the common leading
                // indentation and any blank first and last lines.
                val privateKey = String(Base64.decode(secret, Base64.DEFAULT), Charsets.UTF_8).trimIndent()
                // The key is set before initialize, and user state is applied only after
                // initialize.
                CyneTorWeb.setPrivateKeyString(privateKey)
                CyneTorWeb.initialize(organizationKey, initializeKey)
                CyneTorProvider.addAnalyticsListener()

                if (UserProvider.isLoggedIn()) {

                    val firstName = UserProvider.getFirstName()
                    val lastName = UserProvider.getLastName()
                    val ticketingId = UserProvider.getTicketingId()
                    val email = UserProvider.getEmail()
                    val loginProviderKey = "login_provider"
                    // Falls back to a fixed provider name when the configuration has no
                    // "login_provider".
                    val loginProvider = component.getStringConfigurationOrNull(loginProviderKey)?: "ticketmaster"
                    val user = User(
                        ticketingID = ticketingId,
                        email = email,
                        firstName = firstName,
                        lastName = lastName,
                        loginProvider = loginProvider
                    )
                    CyneTorWeb.setUser(user)
                } else {
                    // Clears any user an earlier session gave the SDK.
                    CyneTorWeb.logUserOut()
                }
            }
        }
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        // Sends the system back action through handleBackPressed, the same exit that toolbar up
        // uses.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })

        // Routing waits until app and persona data arrive in this callback.
        AppPersonaProvider.getAppAndPersona(false) { _, _ ->
            loadToolbar()

            // if we have a new routing deeplink opened, load it
            val extras = intent?.extras
            // Absent extras and an absent flag both lead to legacy routing.
            val handledByVn = extras?.getBoolean("vn_use_new_routing", false) == true

            if (handledByVn) {
                launchModernDeeplink(intent?.data)
            } else {
                loadDestinationParams(intent.extras)
                launchLegacy()
            }
        }
    }

    private fun loadToolbar() {
        // Colours the toolbar and uses a darkened shade of that colour for the status and
        // navigation bars.
        AppPersonaProvider.getAppAndPersona(false) { _, _ ->
            val color =
                ColorProvider.getColor(this, "style_config.toolbar_background_color")
            supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
            window?.statusBarColor = ColorProvider.getDarkenedColor(color)
            window?.navigationBarColor = ColorProvider.getDarkenedColor(color)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        handleBackPressed()
        return true
    }

    private fun launchLegacy() {
        // Routing switches to the main thread for UI calls, any exception is only logged, and
        // finish() follows whether routing worked or not.
        GlobalScope.launch {
            try {
                withContext(Dispatchers.Main) {
                    routeByProduct()
                }
            } catch (e: Exception) {
                Timber.v("VNActivity error ${e.message}")
            }

            finish()
        }
    }

    private fun routeByProduct() {
        // An empty or unknown productType matches no branch, so nothing opens. For example, ""
        // falls through all three checks.
        if (productType == ProductType.FOOD.value) {
            VNNavigationController.showFnB(this)
        } else if (productType == ProductType.MERCHANDISE.value) {
            VNNavigationController.showMerchandise(this)
        } else if (productType == ProductType.EXPERIENCE.value) {
            VNNavigationController.showExperiences(this)
        }
    }

    private fun loadInitialPersonaDeeplink() {
        AppPersonaProvider.getAppAndPersona(false) { _, persona ->
            val initialDeepLink = persona.initialDeepLink ?: persona.menu.menuItems.first().deepLink
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(initialDeepLink))
            PackageUtils.safeLaunchIntent(this, intent)
            finish()
        }
    }

    private fun loadDestinationParams(extras: Bundle?) {
        if (extras != null) {
            // Values are replaced only when extras exist, so with null extras the fields keep what
            // an earlier intent set.
            destination = extras.getString(DESTINATION, "")
            productType = extras.getString(PRODUCT_TYPE, "")
        }
        // launchLegacy still runs after this redirect, with whatever productType is set.
        if (destination.isEmpty()) { // we don't have a legacy deeplink to handle - redirect to initial
            loadInitialPersonaDeeplink()
        }
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)

        val extras = newIntent.extras

        // Unlike onCreate, this routes at once without waiting for persona data.
        if (extras?.getBoolean("vn_use_new_routing") == true) {
            launchModernDeeplink(newIntent.data)
        } else {
            loadDestinationParams(newIntent.extras)
            launchLegacy()
        }
    }

    private fun handleBackPressed() {
        finish()
    }

    private fun launchModernDeeplink(uri: Uri?) {
        uri?.let {
            // Only Uris the SDK accepts are handed over, and a null Uri goes straight to finish().
            if (CyneTorWeb.canHandleDeepLink(uri)) {
                CyneTorWeb.handleDeepLink(view, uri, this)
            } else {
                Timber.v("Unable to load deeplink $uri - VN cannot handle it")
            }
        }

        // Closes the activity right after the deep link is handed to the SDK or rejected.
        finish()
    }

    /**
     * The SDK's finish and dismiss callbacks all close the activity and ignore the page type and
     * origin.
     */
    override fun vnFinish() {
        finish()
    }

    override fun vnFinish(pageType: VNWebPageType, originClass: String) {
        finish()
    }

    override fun vnDidDismissWebView(pageType: VNWebPageType) {
        finish()
    }
}
