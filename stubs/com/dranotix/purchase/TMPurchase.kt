// Stand-in for the ticketing service's purchase SDK (an event's ticket purchase, a web purchase service that this
// build cannot reach): the fragment shows the event that it is given with the configuration's flags; no purchase
// completes, and its close hands the navigation listener's callback on.
package com.dranotix.purchase

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.dranotix.discoveryapi.enums.TMEnvironment
import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.foundation.entity.TMAuthenticationParams

/** The purchase page's event, market and options. */
data class TMPurchaseWebsiteConfiguration(
    val eventId: String,
    val marketDomain: TMMarketDomain,
    val showNflBranding: Boolean,
    val useResaleLandingPageForEventsWithNoTickets: Boolean,
    val shouldShowResaleMessaging: Boolean,
    val displayInfoDetailButton: Boolean,
    val displayCalendarPermissionButton: Boolean,
    val displayShareButton: Boolean,
    val attractionId: String?,
    val analyticsContext: String?,
) : java.io.Serializable

class TMPurchase(val apiKey: String, val tmEnvironment: TMEnvironment, val colorPrimary: Int) {
    fun getPurchaseBundle(configuration: TMPurchaseWebsiteConfiguration, authParams: TMAuthenticationParams): Bundle = Bundle().apply {
        putSerializable(ARG_CONFIGURATION, configuration)
        putSerializable(ARG_AUTH, authParams)
        putInt(ARG_COLOR, colorPrimary)
    }

    companion object {
        const val ARG_CONFIGURATION = "tm_purchase_configuration"
        const val ARG_AUTH = "tm_purchase_auth"
        const val ARG_COLOR = "tm_purchase_color"
    }
}

interface TMPurchaseNavigationListener {
    fun onPurchaseClosed()
}

interface TMPurchaseSharingListener {
    fun onShare(eventId: String?, url: String?) {}
}

interface TMPurchaseUserAnalyticsListener {
    fun onPurchaseScreenViewed(eventId: String?) {}
}

class TMPurchaseFragmentFactory(
    private val navigationListener: TMPurchaseNavigationListener,
    private val sharingListener: TMPurchaseSharingListener?,
    private val analyticsListener: TMPurchaseUserAnalyticsListener?,
) : FragmentFactory() {
    fun instantiatePurchase(classLoader: ClassLoader): Fragment = instantiate(classLoader, TMPurchaseFragment::class.java.name)

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (className == TMPurchaseFragment::class.java.name) TMPurchaseFragment(navigationListener, analyticsListener)
        else super.instantiate(classLoader, className)
}

/** The page: the event and the options it was opened with; nothing is sold. */
class TMPurchaseFragment(
    private val navigationListener: TMPurchaseNavigationListener,
    private val analyticsListener: TMPurchaseUserAnalyticsListener?,
) : Fragment() {
    val configuration: TMPurchaseWebsiteConfiguration
        get() = requireArguments().getSerializable(TMPurchase.ARG_CONFIGURATION) as TMPurchaseWebsiteConfiguration
    val authParams: TMAuthenticationParams
        get() = requireArguments().getSerializable(TMPurchase.ARG_AUTH) as TMAuthenticationParams

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val c = configuration
        analyticsListener?.onPurchaseScreenViewed(c.eventId)
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(TextView(context).apply { text = "Event ${c.eventId}"; setTextColor(Color.BLACK) })
            addView(TextView(context).apply { text = "Market ${c.marketDomain}"; setTextColor(Color.BLACK) })
            // the purchase service is not here: a purchase is refused and nothing is bought
            val answer = TextView(context).apply { setTextColor(Color.BLACK) }
            addView(Button(context).apply { text = "Buy tickets"; setOnClickListener { answer.text = "Purchase not available" } })
            addView(answer)
            addView(Button(context).apply { text = "Close"; setOnClickListener { navigationListener.onPurchaseClosed() } })
        }
    }
}
