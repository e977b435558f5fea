/*
 * Owns one Pusher client for the whole app, created on the first getInstance call with the
 * production or staging key chosen by the SDK mode. It connects at once and registers itself for
 * every connection state change. On each change it compares the state with targetState and
 * reconnects after a drop to DISCONNECTED. subscribeToChannel returns an already subscribed
 * channel instead of subscribing again, so callers share one channel and bind their own event
 * listeners to it.
 */
package quadatro.support;

import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.ChannelEventListener;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

import quadatro.model.IGIManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class IGIPusherManager implements ConnectionEventListener {
    private static IGIPusherManager sharedInstance;
    /**
     * One static worker thread runs the reconnect attempts, so pusher.connect() is called from
     * that thread and not inside the state-change callback.
     */
    private static final ScheduledExecutorService connectionAttemptsWorker  = Executors.newSingleThreadScheduledExecutor();
    private Pusher pusher;
    /**
     * State the manager tries to keep; it starts as CONNECTED.
     */
    private ConnectionState targetState = ConnectionState.CONNECTED;

    private IGIPusherManager(){
        String currentMode = IGIManager.getInstance().sdkMode;
        // Only the exact mode "QUADATRO_PRODUCTION_MODE" selects the production key; any other
        // value uses staging.
        String pusherAppKey = currentMode.equals("QUADATRO_PRODUCTION_MODE") ? IGIUtils.IGI_PRODUCTION_PUSHER_APP_KEY
                : IGIUtils.IGI_STAGING_PUSHER_APP_KEY;

        PusherOptions pusherOptions = new PusherOptions().setUseTLS(true);
        // The setting quadatro.pusher.host (a system property, "host:port") points the live feed at
        // another server, without TLS.
        String feedSetting = System.getProperty("quadatro.pusher.host");
        if (feedSetting != null) {
            // The value must contain a colon followed by a numeric port, e.g. "localhost:6001"
            // sets host localhost and port 6001. Otherwise the index or parseInt throws here.
            String[] hostAndPort = feedSetting.split(":");
            pusherOptions.setHost(hostAndPort[0]).setWsPort(Integer.parseInt(hostAndPort[1])).setUseTLS(false);
        }
        pusher = new Pusher(pusherAppKey, pusherOptions);
        // ConnectionState.ALL makes onConnectionStateChange run for every transition.
        pusher.connect(this, ConnectionState.ALL);
    }
    public static IGIPusherManager getInstance() {
        if (sharedInstance == null)
            sharedInstance = new IGIPusherManager();

        return sharedInstance;
    }

    public Channel subscribeToChannel(String channelName){
        Channel channel = pusher.getChannel(channelName);

        if(channel != null)
            return channel;

        // The listener passed here does nothing; events are handled by listeners bound to the
        // returned channel.
        channel = pusher.subscribe(channelName, new ChannelEventListener() {
            @Override
            public void onSubscriptionSucceeded(String channelName) {

            }

            @Override
            public void onEvent(PusherEvent event) {

            }
        });

        return channel;
    }

    public void unSubscribeChannel(String channelName){
        Channel chkChannel = pusher.getChannel(channelName);
        // Only unsubscribes a channel that is present and subscribed, so a repeated call does
        // nothing.
        if((chkChannel != null) && chkChannel.isSubscribed()){
            pusher.unsubscribe(channelName);
        }
    }

    private void achieveExpectedConnectionState() {
        ConnectionState connectionState = pusher.getConnection().getState();
        if (connectionState == ConnectionState.DISCONNECTED && targetState == ConnectionState.CONNECTED) {
            Runnable doTask = new Runnable() {
                @Override
                public void run() {
                    pusher.connect();
                }
            };

            Log.v("Pusher", "Connecting after disconnection");
            // Zero delay, but the connect runs on the worker thread rather than inside the
            // state-change callback.
            connectionAttemptsWorker.schedule(doTask, 0, TimeUnit.SECONDS);
        }

        else if (connectionState == ConnectionState.CONNECTED && targetState == ConnectionState.DISCONNECTED) {
            pusher.disconnect();
        }
    }

    @Override
    public void onConnectionStateChange(ConnectionStateChange change) {
        Log.v("Pusher", String.format("Connection state changed from [%s] to [%s]", change.getPreviousState(), change.getCurrentState()));
        achieveExpectedConnectionState();
    }

    @Override
    public void onError(String message, String code, Exception e) {
        // Errors are only logged; reconnection depends on a later change to DISCONNECTED.
        Log.v("Pusher", String.format("Connection error: [%s] [%s] [%s]", message, code, e));
    }
}
