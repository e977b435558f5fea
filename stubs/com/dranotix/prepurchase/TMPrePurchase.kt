// Stand-in for the ticketing service's pre-purchase SDK (attraction and venue pages, a web purchase service that this
// build cannot reach): the fragment shows the attraction or venue that it is given, with the market and the key it
// was configured with, and hands its navigation listener's callbacks on; it sells nothing.
package com.dranotix.prepurchase

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.dranotix.discoveryapi.enums.TMEnvironment
import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.discoveryapi.models.DiscoveryAttraction
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.prepurchase.listener.TMPrePurchaseAnalyticsListener
import com.dranotix.prepurchase.listener.TMPrePurchaseNavigationListener
import com.dranotix.prepurchase.listener.TMPrePurchaseSharingListener
import com.dranotix.prepurchase.listener.TMPrePurchaseWebAnalyticsListener

/** What the page shows: the entity, the market, and the app's close button and name. */
data class TMPrePurchaseWebsiteConfiguration(
    val tmDiscoveryEntity: DiscoveryAbstractEntity,
    val marketDomain: TMMarketDomain,
    val showCloseButton: Boolean,
    val tmDomainName: String?,
    val preOwnedNavComponents: List<String>?,
    val cameFrom: String?,
) : java.io.Serializable

class TMPrePurchase(val environment: TMEnvironment, val brandColor: Int, val consumerApiKey: String) {
    fun getPrePurchaseBundle(configuration: TMPrePurchaseWebsiteConfiguration): Bundle = Bundle().apply {
        putSerializable(ARG_CONFIGURATION, configuration)
        putSerializable(ARG_ENVIRONMENT, environment)
        putInt(ARG_BRAND_COLOR, brandColor)
        putString(ARG_API_KEY, consumerApiKey)
    }

    companion object {
        const val ARG_CONFIGURATION = "tm_prepurchase_configuration"
        const val ARG_ENVIRONMENT = "tm_prepurchase_environment"
        const val ARG_BRAND_COLOR = "tm_prepurchase_brand_color"
        const val ARG_API_KEY = "tm_prepurchase_api_key"
    }
}

class TMPrePurchaseFragmentFactory(
    private val navigationListener: TMPrePurchaseNavigationListener,
    private val sharingListener: TMPrePurchaseSharingListener?,
    private val analyticsListener: TMPrePurchaseAnalyticsListener?,
    private val webAnalyticsListener: TMPrePurchaseWebAnalyticsListener?,
) : FragmentFactory() {
    fun instantiatePrePurchase(classLoader: ClassLoader): Fragment =
        instantiate(classLoader, TMPrePurchaseFragment::class.java.name)

    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (className == TMPrePurchaseFragment::class.java.name) TMPrePurchaseFragment(navigationListener)
        else super.instantiate(classLoader, className)
}

/** The page: the entity's kind and id, the market and key; an event of the page opens through the listener. */
class TMPrePurchaseFragment(private val navigationListener: TMPrePurchaseNavigationListener) : Fragment() {
    val configuration: TMPrePurchaseWebsiteConfiguration
        get() = requireArguments().getSerializable(TMPrePurchase.ARG_CONFIGURATION) as TMPrePurchaseWebsiteConfiguration
    val consumerApiKey: String? get() = arguments?.getString(TMPrePurchase.ARG_API_KEY)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val entity = configuration.tmDiscoveryEntity
        val kind = if (entity is DiscoveryAttraction) "Attraction" else "Venue"
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(TextView(context).apply { text = "$kind ${entity.id}"; setTextColor(Color.BLACK) })
            addView(TextView(context).apply { text = "Market ${configuration.marketDomain}"; setTextColor(Color.BLACK) })
            // the page's events: the one whose id is entered opens through the listener
            val event = EditText(context).apply { hint = "Event id"; setTextColor(Color.BLACK) }
            addView(event)
            addView(Button(context).apply { text = "Find tickets"; setOnClickListener { openEvent(event.text.toString()) } })
            if (configuration.showCloseButton) addView(Button(context).apply {
                text = "Close"
                setOnClickListener { navigationListener.onPrePurchaseClosed() }
            })
        }
    }

    /** The page's link to one of its events. */
    fun openEvent(eventId: String) =
        navigationListener.openEventDetailsPage(configuration.tmDiscoveryEntity, DiscoveryEvent(null, eventId, eventId))
}
