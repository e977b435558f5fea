/*
 * Keeps a list of in-app message providers and calls each one's onRoutingAvailable when the
 * store's lifecycle state is readyForRouting. start subscribes to only the lifecycleState slice
 * with skipRepeats, so the callback runs on changes, not on every store update. Providers
 * registered after that change are not notified until the state leaves readyForRouting and comes
 * back.
 */
package com.vallavel.alliance.sys.providers

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.interfaces.messaging.IInAppMessageProvider
import com.vallavel.alliance.sys.redux.state.CurrentLifeCycleState
import com.vallavel.alliance.sys.redux.state.LifecycleState

import org.rekotlin.BlockSubscriber

import timber.log.Timber

object InAppMessageProviderManager {
    private val lifecycleSubscriber = BlockSubscriber<LifecycleState>{
        if (it == null) {
            return@BlockSubscriber
        }

        // Any state other than readyForRouting is ignored.
        if (it.currentLifeCycleState != CurrentLifeCycleState.readyForRouting) {
            return@BlockSubscriber
        }
        Timber.i("In App Message readyForRouting opening GATES")
        mProviders.forEach {
            it.onRoutingAvailable()
        }
    }

    /**
     * Providers are notified in registration order; registering the same one again is ignored,
     * using equality.
     */
    private var mProviders  = mutableListOf<IInAppMessageProvider>()

    fun registerProvider(provider: IInAppMessageProvider) {
        if (mProviders.contains(provider)) {
            return
        }
        mProviders.add(provider)
    }

    fun start() {
        CoreModule.mainStore.subscribe(lifecycleSubscriber) {
            it.select { state -> state.lifecycleState }.skipRepeats()
        }
    }
}
