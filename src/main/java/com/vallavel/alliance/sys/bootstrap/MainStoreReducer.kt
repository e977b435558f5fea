/*
 * Builds the whole AppState from each action by running every slice reducer on its own slice. Each
 * reducer sees only its slice, which is null on the store's first dispatch. The state object is
 * rebuilt on every action, and a slice whose reducer returns null falls back to that slice's
 * initial value.
 */
package com.vallavel.alliance.sys.bootstrap

import com.vallavel.alliance.sys.redux.reducers.authReducer
import com.vallavel.alliance.sys.redux.reducers.firebaseRemoteConfigReducer
import com.vallavel.alliance.sys.redux.reducers.initialAuthState
import com.vallavel.alliance.sys.redux.reducers.initialRemoteConfigState
import com.vallavel.alliance.sys.redux.reducers.initialTrackingState
import com.vallavel.alliance.sys.redux.reducers.initialUserState
import com.vallavel.alliance.sys.redux.reducers.lifecycleReducer
import com.vallavel.alliance.sys.redux.reducers.purchaseReducer
import com.vallavel.alliance.sys.redux.reducers.trackingReducer
import com.vallavel.alliance.sys.redux.reducers.userReducer
import com.vallavel.alliance.sys.redux.reducers.viewReducer
import com.vallavel.alliance.sys.redux.state.AppState
import com.vallavel.alliance.sys.redux.state.LifecycleState
import com.vallavel.alliance.sys.redux.state.PurchaseEventSource
import com.vallavel.alliance.sys.redux.state.PurchaseState
import com.vallavel.alliance.sys.redux.state.ViewState
import org.rekotlin.Action

/**
 * The store's root reducer: hands each action to the 7 reducers with their slice of the state. A reducer
 * that has no state yet and ignores the action leaves its slice at the initial state.
 */
object MainStoreReducer : (Action, AppState?) -> AppState {
    /**
     * No reducer sees another's result, so the order of the slices here does not matter. On the
     * first dispatch every slice is null: if purchaseReducer then returns null, the purchase slice
     * starts as the default PurchaseState built here. A new slice needs its reducer call and
     * fallback added to this constructor.
     */
    override fun invoke(action: Action, state: AppState?): AppState = AppState(
        authState = authReducer(action, state?.authState) ?: initialAuthState(),
        trackingState = trackingReducer(action, state?.trackingState) ?: initialTrackingState(),
        purchaseState = purchaseReducer(action, state?.purchaseState) ?: PurchaseState(PurchaseEventSource.FanReach),
        userState = userReducer(action, state?.userState) ?: initialUserState(),
        lifecycleState = lifecycleReducer(action, state?.lifecycleState) ?: LifecycleState(),
        viewState = viewReducer(action, state?.viewState) ?: ViewState(),
        remoteConfigState = firebaseRemoteConfigReducer(action, state?.remoteConfigState) ?: initialRemoteConfigState()
    )
}
