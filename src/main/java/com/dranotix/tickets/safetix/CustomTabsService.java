/*
 * Relays the custom tabs service connection to one CustomTabsConnectionCallback: every connect
 * hands on the service's client, and every disconnect is passed on with nothing more.
 */
package com.dranotix.tickets.safetix;

import android.content.ComponentName;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

/** The connection to the browser's custom tabs service, handed on to the callback. */
public class CustomTabsService extends CustomTabsServiceConnection {
    private final CustomTabsConnectionCallback callback;

    public CustomTabsService(CustomTabsConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        callback.onConnect(client);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // onServiceDisconnected is the Android ServiceConnection hook that runs when the bound
        // service's process goes away.
        callback.onDisconnect();
    }
}
