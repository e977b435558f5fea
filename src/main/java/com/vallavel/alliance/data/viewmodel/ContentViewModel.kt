/*
 * Base view model for content components. setComponent stores the configuration and reads its tap
 * deeplink, and subclasses supply loading, observing and result recomputation. handleItemClick
 * turns a tapped content item into a deeplink Uri. Lists go out through results, clicks through
 * onClickDeepLink, and the tapped item is kept in mCurrentItem.
 */
package com.vallavel.alliance.data.viewmodel

import android.net.Uri

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.sys.providers.UriProvider
import com.apollographql.apollo3.cache.normalized.FetchPolicy

import timber.log.Timber

abstract class ContentViewModel : ViewModel() {

    /**
     * Skipping the cache tries the network first; otherwise Apollo may serve a cached response and
     * then refresh it from the network.
     */
    open fun cachePolicy(skipCache: Boolean): FetchPolicy =
        if (skipCache) FetchPolicy.NetworkFirst else FetchPolicy.CacheAndNetwork

    var deeplink: String = ""
    protected var mSubscriptionName: String = ""
    var mComponent: Component? = null
        protected set

    var mCurrentItem: Any? = null
    var mParentComponentTrackingName: String? = null
    var onClickDeepLink = MutableLiveData<Uri?>()
    var results = MutableLiveData<List<Any>>()

    open fun setComponent(cpt: Component) {
        mComponent = cpt
        // Configuration is read right after storing, so deeplink always matches the newest
        // component; a missing "on_tap_deeplink" key leaves it empty.
        mComponent?.let { loadConfigurations(it) }
    }

    protected open fun loadConfigurations(component: Component) {
        deeplink = component.getStringConfigurationOrNull("on_tap_deeplink") ?: ""
    }

    /**
     * Gets the component associated with the View Model, returns the configuration object
     * for the component
     *
     * @return [Component] The component object we want
     */
    fun getComponent(): Component? = mComponent

    fun getParentComponentTrackingName(): String? = mParentComponentTrackingName

    abstract fun loadData(skipCache: Boolean = false)

    abstract fun addInternalDataObserver(observer: LifecycleOwner)

    abstract fun recomputeResultList()

    /**
     * refresh is loadData with skipCache true, which makes cachePolicy return NetworkFirst when a
     * subclass passes the flag on.
     */
    open fun refresh() {
        loadData(true)
    }

    /**
     * Items that are not IContent are ignored. The item goes into the parse map under its simple
     * class name, for example a Person under "Person", so the deeplink template can read from it.
     * The is-detail and parent tracking name query params are then appended in that order.
     */
    open fun handleItemClick(item: Any) {
        if (item is IContent) {
            val name = item.javaClass.simpleName
            val map = hashMapOf<String, Any>()
            deeplink.let {
                map[name] = item
                val finalUri = UriProvider.addIsDetailQueryParam(UriProvider.parseUri(it, map))
                    .let { uri ->
                        UriProvider.addParentComponentTrackingNameQueryParam(
                            uri,
                            mComponent?.trackingName,
                        )
                    }
                Timber.v("FinalUri computed to handle click for class $name: $finalUri")
                mCurrentItem = item as IContent
                // postValue allows publishing the click from any thread; observers receive the
                // latest value on the main thread.
                onClickDeepLink.postValue(finalUri)
            }
        }
    }
}
