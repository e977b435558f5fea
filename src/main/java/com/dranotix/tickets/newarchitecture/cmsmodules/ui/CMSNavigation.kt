/*
 * Launches Android activities for CMS actions: processAction sends a map, wallet or web page
 * Action to a handler that builds a view Intent. Every handler passes its Intent to processIntent,
 * which starts the activity only when one resolves and otherwise logs and throws
 * UnsupportedOperationException. Only the web page path catches that exception and shows it as a
 * toast, so map and wallet failures reach the caller.
 */
package com.dranotix.tickets.newarchitecture.cmsmodules.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.model.Action
import com.dranotix.tickets.util.CookieResolver
import com.dranotix.tickets.util.Log
import org.koin.core.annotation.Factory

@Factory
internal class CMSNavigation(private val context: Context) {

    fun processAction(action: Action){
        when(action){
            is Action.Map -> processMap(action)
            is Action.Wallet -> processWallet(action)
            is Action.WebPage -> processWebpage(action)
        }
    }
    private fun processWebpage(webPage: Action.WebPage){
        try {
            if(webPage.openExternalURL){
                val uri = Uri.parse(webPage.url)
                val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                    // The activity is started from the injected Context, which need not be an
                    // Activity, and starting from a non-Activity context requires this flag.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                processIntent(intent)
            }
            else{
                // Passes the first configured web domain, or an empty string when there are none,
                // along with the full domain list and the cookie value, which defaults to empty.
                val intent = CookieResolver().openWebWithCookie(context, webPage.oauthCookieSettingsResponse?.webDomains?.firstOrNull() ?: "", webPage.url, webPage.value ?: "", webPage.valueFromBackend, webPage.oauthCookieSettingsResponse?.webDomains)
                processIntent(intent)
            }
        }catch(e: UnsupportedOperationException){
            Toast.makeText(context, e.message.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    private fun processWallet(wallet: Action.Wallet){
        val walletURL = "https://pay.google.com/gp/v/save/${wallet.androidJWT}"
        val uri = Uri.parse(walletURL)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        processIntent(intent)
    }

    private fun processMap(map: Action.Map){
        val uri = Uri.parse("geo:${map.latitude},${map.longitude}")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        processIntent(intent)
    }

    private fun processIntent(intent: Intent){
        if(intent.resolveActivity(this.context.packageManager) != null)
            context.startActivity(intent)
        else{
            Log.e("CMSNavigation", "Intent: $intent could not be handled")
            throw UnsupportedOperationException("No activity found to handle intent")
        }
    }
}
