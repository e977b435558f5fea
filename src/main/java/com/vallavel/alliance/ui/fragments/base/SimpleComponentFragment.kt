/*
 * Base fragment that finds its component by a lookup key from the arguments and notifies
 * subclasses through handleConfigurationsChanged whenever the configurations are set. getComponent
 * resolves the component through the persona and then stores its configurations and menus.
 * initComponent drives this and then registers observers and loads an interstitial ad.
 */
package com.vallavel.alliance.ui.fragments.base

import androidx.lifecycle.MutableLiveData
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Configuration
import com.vallavel.alliance.ui.fragments.AllianceFragment

abstract class SimpleComponentFragment : AllianceFragment() {
  lateinit var mConfigurations: Map<String, Configuration>
  val componentLookupKey: String
    get() = mLookupKey
  private var mLookupKey = ""

  override fun handleArguments() {
    arguments?.let {
      // Used only when arguments exist; if there are none, mLookupKey keeps its current value.
      mLookupKey = it.getString("component_lookup_key", "generic_message")
    }
  }

  open fun initComponent() {
    getComponent()
    // Runs only if mComponent is set by the time getComponent returns; otherwise no observers are
    // registered and no ad is loaded.
    mComponent?.let {
      // Each LiveData is created already holding a value, so each observer fires once when this
      // lifecycle becomes active. That repeats getComponent and handleConfigurationsChanged.
      MutableLiveData(it).observe(this) { getComponent() }
      MutableLiveData(mConfigurations).observe(this) { handleConfigurationsChanged() }
      loadInterstitialAdForComponent(it)
    }
  }

  open fun getComponent() {
    // Does nothing when the release has no personas, leaving mComponent unchanged.
    if (AppPersonaProvider.getAppStoreRelease().personas.isNotEmpty()) {
      AppPersonaProvider.getAppAndPersona { _, persona ->
        mComponent = persona.component(componentLookupKey)
        mComponent?.let { it ->
          getConfigurations(it)
          setOptionsMenu(it.navigation("top_bar_links")?.menu)
          setLeftOptionsMenu(it.navigation("alt_links")?.menu)
        }

      }

    }
  }

  abstract fun handleConfigurationsChanged()

  open fun getConfigurations(component: Component) {
    // The map is assigned before the callback, so handleConfigurationsChanged reads the new
    // configurations.
    mConfigurations = component.configurations
    handleConfigurationsChanged()
  }
}
