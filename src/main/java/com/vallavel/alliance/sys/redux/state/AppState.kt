/*
 * Root store state, made of one sub-state for each action family: auth, tracking, purchase, user,
 * lifecycle, view and remote config.
 */
package com.vallavel.alliance.sys.redux.state

import org.rekotlin.StateType

data class AppState(
    val authState: AuthState,
    val trackingState: TrackingState,
    val purchaseState: PurchaseState,
    val userState: UserState,
    val lifecycleState: LifecycleState,
    val viewState: ViewState,
    val remoteConfigState: RemoteConfigState
) : StateType
