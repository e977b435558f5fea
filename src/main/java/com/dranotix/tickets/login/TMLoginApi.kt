/*
 * Starts sign-in by launching the SDK's login intent. It decides whether a backend is signed in
 * from TokenManager's token. Sign-out ends the authentication session, clears the stored member
 * details and deletes the cached event-list file. It also records whether the current sign-in
 * began from an account switch: logIn sets that flag and clearFromAccountSwitchFlag resets it.
 */
package com.dranotix.tickets.login

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.tickets.TmxConstants
import com.dranotix.tickets.datastore.TmxObjectDataStorage
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton

/** Sign-in and sign-out of the member's backends, through the client's authentication. */
class TMLoginApi(private val context: Context, private val tokenManager: TokenManager) {
    enum class BackendName { HOST, ARCHTICS, MICROFLEX, SPORTXR }

    var isFromAccountSwitch = false
        private set

    /**
     * An empty token counts as signed out. TokenManager gives an empty token when there is no
     * client or no token.
     */
    fun isLoggedIn(backendName: BackendName): Boolean = tokenManager.getAccessToken(backendName).isNotEmpty()

    fun logIn(activity: FragmentActivity, type: TMAuthentication.LoginType?, fromAccountSwitch: Boolean) {
        // The flag is set before the intent starts and changes even when no login intent is
        // available.
        isFromAccountSwitch = fromAccountSwitch
        TicketsSDKSingleton.getLoginIntent(activity)?.let { activity.startActivity(it) }
    }

    fun clearFromAccountSwitchFlag() {
        isFromAccountSwitch = false
    }

    /** Ends the session at the backends, then forgets the member and the cached event list. */
    suspend fun logout() {
        // Without a client, the backend sign-out is skipped, but the member details and the cached
        // event list are still cleared.
        TicketsSDKSingleton.ticketsSdkClient?.authentication?.logout()
        UserInfoManager.getInstance().clear()
        TmxObjectDataStorage<Any>(context).deleteFile(TmxConstants.Events.EVENTLIST_SER_FILENAME)
    }

    companion object {
        /**
         * Resolved from the Koin container on each call.
         */
        @JvmStatic fun getInstance(): TMLoginApi = TicketsSdkKoinContext.koin.get()
    }
}
