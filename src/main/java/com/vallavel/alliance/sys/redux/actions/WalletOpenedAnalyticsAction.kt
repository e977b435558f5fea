/*
 * Tracking action for an opened wallet, carrying a name and a title.
 */
package com.vallavel.alliance.sys.redux.actions

data class WalletOpenedAnalyticsAction(
    val name: String? = null,
    val title: String? = null
) : TrackingAction
