/*
 * Wraps a ZDA event service for location-based messages, with all state held in static fields.
 * init gets the service, resets the retry count and posts authentication to a Handler, and the
 * listener callbacks drive everything after that. A successful login stores the token, turns
 * location on, subscribes to message counts and asks for the guid used by getWebInboxPostData.
 * Each message count becomes a status-bar notification that opens WebActivity on the web inbox.
 * init must run before disableService or any callback, because those use service, context and
 * handler.
 */
package com.belravel.nfl.mobile.zos;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.RemoteException;

import com.rentatix.rentatix.R;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.web.WebActivity;
import com.zoscomm.zda.agent.ZdaService;
import com.zoscomm.zda.client.api.ApiConstants;
import com.zoscomm.zda.client.api.GeoLocation;
import com.zoscomm.zda.client.api.ZDAClassFactory;
import com.zoscomm.zda.client.api.ZDAEventListener;
import com.zoscomm.zda.client.api.ZDAEventService;

public class ZDAManager
{
    private static ZDAEventService service;
    private static ZDAClientListener listener;
    private static Context context;

    /**
     * Number of retryable authentication errors since the last init.
     */
    private static int count = 0;
    /**
     * Token from onAuthenticationComplete; every later service call needs it, and it is null
     * before the first success.
     */
    private static String securityToken;
    private static String device_guid = "";
    /**
     * Created in init with the no-argument constructor, so init must be called on a thread that
     * has a Looper, and the authentication attempts run on that Looper.
     */
    private static Handler handler;

    public static String API_PW;
    public static String API_KEY;
    /**
     * A fixed id, so each new count replaces the previous notification instead of adding another.
     */
    public static final int NOTIFY_ID = 123;
    public static boolean HAS_OPTED_IN = false;
    public static final long RETRY_DELAY = 5000;

    public static final String PREFERENCE_OPTED_IN = "Lemon service user optd in boolean";
    public static final String PREFERENCE_ACK = "Lemon service user acknowledged boolean";
    private static Intent service_intent;
    private static Notification notification;


    public static boolean HAS_ACKED = false;
    /**
     * Calling this again replaces service, listener and handler and resets the retry budget to
     * zero.
     */
    public static void init(Context c)
    {
        DLog.v("Calling init()");
        service = ZDAClassFactory.getEventService(c);
        context = c;
        listener = new ZDAClientListener();
        handler = new Handler();
        count = 0;
        // A delay of 0 queues the first attempt on the handler instead of calling the service
        // inline.
        authenticate(0);
    }

    public static void disableService(Context c) {
        DLog.v("Calling disable()");
        try {
            // Turns location off and removes the message-count subscription made in
            // onAuthenticationComplete, then stops ZdaService. A RemoteException is ignored, and a
            // SecurityException is only logged.
            service.toggleLocation(securityToken, false, listener);
            service.removeMessageCountUpdateListener(securityToken, listener);
            context.stopService(new Intent(context, ZdaService.class));
        }
        catch (RemoteException e) {

        } catch (SecurityException e) {
            DLog.v("Threw security exception");
        }
    }

    public static String getWebInboxUrl()
    {
        // the system property zda.inbox_url (README: settings) points it at another host
        return System.getProperty("zda.inbox_url", "https://inbox.zoscomm.com/inbox");
    }

    public static byte[] getWebInboxPostData()
    {
        // Builds a form-style body, for example "API_KEY=abc&device_guid=g1". Values are joined
        // without URL-encoding, and getBytes uses the platform default charset.
        String msg = "API_KEY=" + ZDAManager.API_KEY + "&device_guid=" + device_guid;
        return msg.getBytes();
    }

    private static void authenticate(long delay)
    {

        // Each attempt is a new Runnable, and its result arrives later in ZDAClientListener. An
        // exception thrown here is only logged and does not trigger a retry.
        handler.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    service.authenticateUser(ZDAManager.API_KEY, ZDAManager.API_PW, listener);
                }
                catch (Exception e)
                {
                    DLog.v("Caught exception authenticating user: " + e.getMessage());
                }
            }
        }, delay);
    }

    private static void notifyUser(int total)
    {
        int icon = R.drawable.nfl_nyj_dark;
        CharSequence tickerText = "Ticker Text";
        long when = System.currentTimeMillis();

        Context context = ZDAManager.context;
        CharSequence contentTitle = "FAN CONNECT";
        // For total 1 this gives "1 New Message Available!", and for 3 it gives "3 New Messages
        // Available!". The plural "s" is added only when total is above 1.
        CharSequence contentText = Integer.toString(total) + " New Message" + ((total > 1) ? "s" : "") + " Available!";
        Intent notificationIntent = new Intent(context, WebActivity.class);
        notificationIntent.putExtra("Web activity extra title", "FAN CONNECT");
        notificationIntent.putExtra("Web activity extra url", ZDAManager.getWebInboxUrl());
        notificationIntent.putExtra("Web activity extra analytics major res", "LEMON");
        notificationIntent.putExtra("Web activity extra analytics minor res", "");

        // Newer Android releases require a mutability flag on PendingIntents.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // The Notification is created once and reused, so number, defaults and flags build up on
        // the same object across calls.
        if (ZDAManager.notification == null)
        {
            ZDAManager.notification = new Notification(icon, tickerText, when);
        }

        ZDAManager.notification.number = total;
        ZDAManager.notification.defaults |= Notification.DEFAULT_SOUND;
        ZDAManager.notification.defaults |= Notification.DEFAULT_LIGHTS;
        ZDAManager.notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // recoverBuilder rebuilds a Builder from the cached notification so title, text and tap
        // intent can be refreshed, and the built result replaces the cache.
        ZDAManager.notification = Notification.Builder.recoverBuilder(context, ZDAManager.notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, ZDAManager.notification);
    }

    /**
     * Receives the results of every service call that passes it as listener, and writes the shared
     * static fields securityToken, count and device_guid.
     */
    public static class ZDAClientListener extends ZDAEventListener.Stub
    {

        @Override
        public void onAuthenticationComplete(String token) throws RemoteException
        {
            // Stored first so that disableService and later calls can use it.
            securityToken = token;
            DLog.v("LEMON Authentication success!");

            try
            {
                // Start location tracking, and allow access to LBS messages (LBS agents)
                service.toggleLocation(securityToken, true, this);

                // Listen for message count updates
                service.addMessageCountUpdatesListener(token, this);

                // Get user's GUID for use in web-based Inbox
                service.getProperty(token, "guid", this);

            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String reason) throws RemoteException
        {
            DLog.v("Calling ZDA onError(): code: " + code + " reason: " + reason);
            // Codes 10 and 2 schedule another login after RETRY_DELAY (5 s). Because count is
            // incremented before the check, errors 1 to 10 each retry and the 11th stops the
            // retries until init runs again.
            if (code == 10 || code == 2)
            {
                ZDAManager.count = ZDAManager.count + 1;
                if (count <= 10)
                {
                    authenticate(RETRY_DELAY);
                }

            }
            else if (code == 12 || code == 13)
            {
                // Codes 12 and 13 are only logged.
                DLog.v("Toggling Location Service (12 ON, 13 OFF): " + code);
            }

        }

        @Override
        public void onMessageNotify(int total) throws RemoteException
        {
            // New LBS message
            DLog.v("New LEMON message available: total: " + total);
            // Each pushed count replaces the single notification with the new total.
            notifyUser(total);

        }

        @Override
        public void onComplete(int action, String param) throws RemoteException
        {
            if (action == ApiConstants.ACTION_LOCATION_TOGGLE_OFF)
            {
                DLog.v("Location is off");
            }
            else if (action == ApiConstants.ACTION_LOCATION_TOGGLE_ON)
            {
                DLog.v("Location is on");
            }
            else if (action == ApiConstants.ACTION_GET_PROPERTY)
            {
                // The guid comes back as "guid=<value>", and substring(5) drops the five-character
                // prefix, so "guid=ab12" gives "ab12". Other property results are ignored.
                if (param != null && param.startsWith("guid="))
                {
                    DLog.v("Retrieved guid: " + param.substring(5));
                    ZDAManager.device_guid = param.substring(5);
                }
            }
        }

        /**
         * The listener interface requires this and the following callbacks; location, version and
         * XML responses get no handling.
         */
        @Override
        public void onLocationUpdate(GeoLocation geo) throws RemoteException
        {
        }

        @Override
        public void onLocationShotResponse(GeoLocation geo) throws RemoteException
        {
        }

        @Override
        public void onVersionResponse(String version) throws RemoteException
        {
        }

        @Override
        public void onXmlResponse(int arg0, String arg1) throws RemoteException
        {
        }
    }

}
