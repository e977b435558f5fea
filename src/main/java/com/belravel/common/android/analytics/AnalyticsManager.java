package com.belravel.common.android.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * This is the base class to track user interaction with the app
 */
public class AnalyticsManager {

    /**
     * Set true for verbose logging
     */
    public static boolean LOGGING = false;
    /**
     * Kept as given; no check of this flag appears in this class.
     */
    public static boolean ANALYTICS_ENABLED = false;
    /**
     * String ID of the application name
     */
    public static int RES_STRING_APP_ID = 0;
    /**
     * String ID of the application version
     */
    public static int RES_STRING_APP_VERSION = 0;
    /**
     * Analytics version reported to the server
     */
    public static String CLIENT_ANALYTICS_VERSION = "0";
    /**
     * Report version reported to the server
     */
    public static String REPORT_VERSION = "0";
    /**
     * String ID of the url to report to
     */
    public static int RES_STRING_URL_REPORT = 0;
    /**
     * String ID of the Google Analytics UID
     */
    public static int RES_STRING_GAN_ID = 0;

    private static final String PREFS_FILE_NAME = "Analytics manager preferences file name";
    private static final String PREF_SEND_BUFFER = "Analytics manager send buffer";
    private static final String PREF_CURRENT_SENDING = "Analytics manager current sending";
    private static final String PREF_USER_ID = "Analytics manager preference user id";

    /**
     * Compared against String.length(), so this limit counts characters, not bytes: 2,097,152
     * characters.
     */
    private static final int MAX_BUFFER_LENGTH = 2 * 1024 * 1024; // 2MB
    private static final long SEND_THREAD_PERIOD_MILLIS = 30 * 1000; // Every 30 seconds

	/**
	 * Created only in startSession. Formatting a date before any session has started throws
	 * NullPointerException.
	 */
	private static SimpleDateFormat dateFormat;
    private static SharedPreferences preferences;

    private static GoogleAnalyticsTracker ganTracker;
    private static AnalyticsSession currentSession;
    // Buffers to store actions that are in the process of being started and waiting to be invoked for completion
    // For all types, the String key is a UUID used as an identifier
    private static Map<String, AnalyticsAction> pageViewBuffer;
    private static Map<String, AnalyticsAction> pageLoadBuffer;
    private static Map<String, AnalyticsAction> requestBuffer;

    private static SendThread sendThread;
    /**
     * Set by the send thread while a batch is being sent, so the next timer tick skips sending.
     */
    private static boolean sending = false;

    private static String URL_REPORT;

    /**
     * Start an analytics logging session. If one is already started it will be discarded without sending
     * @param context
     * Context of the launching activity
     */
    public static void startSession(Context context) {
        Resources res = context.getResources();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Must be set before any sendString or getUserId call, because both read it and sendString
        // synchronizes on it.
        preferences = context.getSharedPreferences(PREFS_FILE_NAME, 0); 

        // The system property client.analytics_url, when set, sends the reports to another server.
        URL_REPORT = System.getProperty("client.analytics_url", res.getString(RES_STRING_URL_REPORT));

        currentSession = new AnalyticsSession();

        ganTracker = GoogleAnalyticsTracker.getInstance();
        String ganId = res.getString(RES_STRING_GAN_ID);
        ganTracker.start(ganId, 30, context); // 30 is for the interval in seconds

        // New maps on every session start. Keys from an earlier session are no longer found, and
        // their pending actions are dropped without being sent.
        pageLoadBuffer = new HashMap<String, AnalyticsAction>();
        pageViewBuffer = new HashMap<String, AnalyticsAction>();
        requestBuffer = new HashMap<String, AnalyticsAction>();

        // The thread sleeps for a full period before its first send. The interrupted payload and
        // the Start message below are queued well before that.
        sendThread = new SendThread();
        sendThread.start();

        String interruptedSend = preferences.getString(PREF_CURRENT_SENDING, null);
        // A batch taken by an earlier send that never confirmed. It is put at the front of the
        // buffer so it goes out ahead of anything newer, then the marker is cleared.
        if (interruptedSend != null) {
        	sendString(interruptedSend, true);

        	SharedPreferences.Editor edit = preferences.edit();
        	edit.remove(PREF_CURRENT_SENDING);
        	edit.commit();
        }

        sendStartMessage(context);
    }
    /**
     * End a session if there is one
     */
    public static void endSession() {
        DLog.v("\n\n\n\n\nEnd session", LOGGING);
        ganTracker.dispatch();
        ganTracker.stop();

        if (!currentSession.isEnded()) {
            currentSession.endSession();
            sendEndMessage();
            sendThread.interrupt();
        }
    }
    /**
     * Mark an action as started, starting the counter
     * @param major
     * Major resource identifier
     * @param minor
     * Minor resource identifier
     * @param ganPath
     * Path to be reported to Google Analytics
     * @return
     * Identifier used to refer to the action in later updates
     */
    public static String startPageLoad(String major, String minor, String ganPath, String teamId) {
    	// Returns null when both names are null. Every end, loaded and error method ignores a null
    	// key, so callers can pass the result straight through. The rank is taken here at start,
    	// not when the action ends.
    	if (major == null && minor == null) {
    		return null;
    	}

        AnalyticsAction action = currentSession.getPageLoad(major, minor, teamId);
        String key = UUID.randomUUID().toString();
        pageLoadBuffer.put(key, action);

        DLog.v("Registering GAN path (" + ganPath + ")", LOGGING);

        if (ganPath != null) {
            ganTracker.trackPageView(ganPath);
        }

        return key;
    }
    /**
     * Invoke when a request is satisfied and results visible
     * @param key
     * Identifier of the request, as generated in startPageLoad
     * @param in_venue
     * Whether or not the user was in the venue when it loaded
     */
    public static void loadedPageLoad(String key, boolean in_venue) {
        // Only stamps the response time and venue flag. The action stays buffered until
        // endPageLoad or errorPageLoad, and a repeated call overwrites the earlier stamp.
        if (key != null && pageLoadBuffer.containsKey(key)) {
            pageLoadBuffer.get(key).setLoaded(in_venue);
        }
    }
    /**
     * Cancel a pageload request
     * @param key
     * Identifier of the request, as generated in startPageLoad
     * @param minorType
     * Error type to report
     */
    public static void errorPageLoad(String key, String minorType) {
        // Removing the key first means a second end or error call with the same key does nothing.
        // Each action is therefore reported at most once.
        if (key != null && pageLoadBuffer.containsKey(key)) {
            AnalyticsAction action = pageLoadBuffer.remove(key);
            action.setErrorType(minorType);
            action.setInvisible();
            registerAction(action);
        }
    }
    /**
     * Mark a pageload as ended, taking action off the list and sending
     * @param key
     * Identifier of the request, as generated in startPageLoad
     */
    public static void endPageLoad(String key) {
	    if (key != null && pageLoadBuffer.containsKey(key)) {
	        AnalyticsAction action = pageLoadBuffer.remove(key);
	        action.setInvisible();
	        registerAction(action);
	    }
    }
        /**
     * Mark an action as started, starting the counter
     * @param major
     * Major resource identifier
     * @param minor
     * Minor resource identifier
     * @param ganPath
     * Path to be reported to Google Analytics
     * @return
     * Identifier used to refer to the action in later updates
     */
    public static String startPageView(String major, String minor, String ganPath, String teamId) {
    	if (major == null && minor == null) {
    		return null;
    	}
        AnalyticsAction action = currentSession.getPageView(major, minor, teamId);
        String key = UUID.randomUUID().toString();
        pageViewBuffer.put(key, action);

        DLog.v("Registering GAN path (" + ganPath + ")", LOGGING);

        if (ganPath != null) {
            ganTracker.trackPageView(ganPath);
        }

        return key;
    }
    /**
     * Mark a pageview as ended, taking action off the list and sending
     * @param key
     * Identifier of the request, as generated in startPageView
     */
    public static void endPageView(String key) {
        if (key != null && pageViewBuffer.containsKey(key)) {
            AnalyticsAction action = pageViewBuffer.remove(key);
        	action.setInvisible();
            registerAction(action);
        }
    }
    /**
     * Register an event to the report
     * @param major
     * Major resource identifier
     * @param minor
     * Minor resource identifier
     * @param minorType
     * Action string to report
     */
    public static void registerEvent(String major, String minor, String minorType, String teamId) {
    	if (major == null && minor == null) {
    		return;
    	}
        AnalyticsAction action = currentSession.getEvent(major, minor, minorType, teamId);
        registerAction(action);
    }
    public static void registerEvent(String major, String minor, String minorType) {
        registerEvent(major, minor, minorType, null);
    }
    /**
     * Mark a request as started
     * @param major
     * Major resource identifier
     * @param minor
     * Minor resource identifier
     * @return
     * Identifier used to refer to the request in later updates
     */
    public static String startRequest(String major, String minor, String minorType, String teamId) {
    	if (major == null && minor == null) {
    		return null;
    	}

        AnalyticsAction action = currentSession.getRequest(major, minor, minorType, teamId);
        String key = UUID.randomUUID().toString();
        requestBuffer.put(key, action);

        return key;
    }

    public static String startRequest(String major, String minor, String minorType) {
        return startRequest(major, minor, minorType, null);
    }

    /**
     * Mark a request as satisfied, taking action off the list and sending
     * @param key
     * Identifier of the request, as generated in startRequest
     */
    public static void endRequest(String key) {
        if (key != null && requestBuffer.containsKey(key)) {
            AnalyticsAction action = requestBuffer.remove(key);
            action.setInvisible();
            registerAction(action);
        }
    }
    /**
     * Cancel a request
     * @param key
     * Identifier of the request, as generated in startRequest
     * @param errorType
     * Error type to report
     */
    public static void errorRequest(String key, int errorType) {
        errorRequest(key, Connection.errorString(errorType));
    }
    /**
     * Cancel a request
     * @param key
     * Identifier of the request, as generated in startRequest
     * @param errorType
     * Error type to report
     */
    public static void errorRequest(String key, String errorType) {
        if (key != null && requestBuffer.containsKey(key)) {
            AnalyticsAction action = requestBuffer.remove(key);
            // Here invisible is stamped before the error, while errorPageLoad does the reverse. In
            // both cases the action ends up with Response and Invisible times.
            action.setInvisible();
            action.setErrorType(errorType);
            registerAction(action);
        }

    }

    /**
     * SortOrder is the order actions started, and SequenceNum is the order they finished. For
     * example, if A starts (rank 1) and B starts (rank 2), and B ends before A, then B gets
     * sequence 1 and A gets sequence 2.
     */
    private static void registerAction(AnalyticsAction action) {
        DLog.v("Registering action (" + action.getMajorResource() + ") (" + action.getMinorResource() + ") (" + action.getMajorType() + ")", LOGGING);
        action.setSequenceNum(currentSession.getActionEndCount());

        Node node = new Node("Action");
        if (action.getTeamId() != null) {
            Node teamIdNode = new Node("TeamId", action.getTeamId());
            node.addChild(teamIdNode);
        }
        Node actionType = new Node("Type");
            Node majorType = new Node("Major", action.getMajorType().toString());
            Node minorType = new Node("Minor", action.getMinorType());
            actionType.addChild(majorType);
            actionType.addChild(minorType);
        node.addChild(actionType);
        Node invenue = new Node("InVenue", action.inVenue ? "true" : "false");
        node.addChild(invenue);
        Node rank = new Node("SortOrder", String.valueOf(action.getRank()));
        node.addChild(rank);
        Node sequence = new Node("SequenceNum", String.valueOf(action.getSequenceNum()));
        node.addChild(sequence);
        Node session = new Node("Session", currentSession.getSessionId());
        node.addChild(session);
        Node resource = new Node("Resource");
            Node resourceMajor = new Node("Major", action.getMajorResource());
            Node resourceMinor = new Node("Minor", action.getMinorResource());
            resource.addChild(resourceMajor);
            resource.addChild(resourceMinor);
        node.addChild(resource);
        // Only times that were set appear. An event has just a Request time, because nothing
        // stamps it later.
        Node time = new Node("DateTime");
            if (action.getTimeRequest() != null) {
                Node reqTime = new Node("Request", getDateTimeString(action.getTimeRequest().getTime()));
                time.addChild(reqTime);
            }
            if (action.getTimeResponse() != null) {
                Node resTime = new Node("Response", getDateTimeString(action.getTimeResponse().getTime()));
                time.addChild(resTime);
            }
            if (action.getTimeInvisible() != null) {
                Node invTime = new Node("Invisible", getDateTimeString(action.getTimeInvisible().getTime()));
                time.addChild(invTime);
            }
        node.addChild(time);

        DLog.v("Time node: " + time.toNetworkString(), LOGGING);

        sendString(node.toNetworkString(), false);
    }

    /**
     * Locks the shared preferences object, so this read-modify-write cannot interleave with the
     * send thread taking and clearing the buffer. Prepend is used for resends, so older data stays
     * ahead of newer data.
     */
    private static void sendString(String string, boolean prepend) {
    	synchronized(preferences) {
    		String buffer = "";
    		try {
    			buffer = preferences.getString(PREF_SEND_BUFFER, "");
    			// Flush the buffer if it gets too long
    			if (buffer.length() > MAX_BUFFER_LENGTH) {
    				buffer = "";
    			}

                if (prepend) {
                    buffer = string + buffer;
                }
                else {
                    buffer += string;
                }
    		} catch (OutOfMemoryError e) {
    			buffer = "";
    		}

    		// In canned mode nothing is persisted, so all reported data is discarded.
    		if (!BaseConfig.CANNED) {
        		SharedPreferences.Editor edit = preferences.edit();
        		edit.putString(PREF_SEND_BUFFER, buffer);
        		edit.commit();
    		}
    	}
    }

    /**
     * Takes a date object returns the formatted string
     * @return
     * Formatted string in GMT
     */
    public static String getDateTimeString(Date date) {
    	return dateFormat.format(date);
    }
    /**
     * gets a timestamp and returns as a string
     * @return
     * Formatted string in GMT
     */
    public static String getDateTimeString() {
        return getDateTimeString(new GregorianCalendar().getTime());
    }

    private static void sendStartMessage(Context context) {
        Node start = new Node("Start");
        Node session = new Node("Session", currentSession.getSessionId());
        start.addChild(session);
        Node time = new Node("DateTime", getDateTimeString());
        start.addChild(time);

        Node device = getDeviceNode(context);
        start.addChild(device);

        Resources res = context.getResources();
        String appId = res.getString(RES_STRING_APP_ID);
        String appVer = res.getString(RES_STRING_APP_VERSION);

        Node application = new Node("Application");
        Node appName = new Node("Id", appId);
        Node appVersion = new Node("Version", appVer);
        application.addChild(appName);
        application.addChild(appVersion);

        start.addChild(application);

        sendString(start.toNetworkString(), false);
    }

    private static Node getDeviceNode(Context context) {
        // Each field is read in its own try block. A failure empties only that field, and the
        // Device node is always built.
        String userId = "";
        String manufacturer = "";
        String model = "";
        String version = "";
        String mnc = "";
        String mcc = "";
        String width = "";
        String height = "";
        String platform = "Android";

        try {
            userId = getUserId();
        } catch (Exception e) {}

        try {
            manufacturer = Build.MANUFACTURER;
        } catch (Exception e) {}

        try {
            model = Build.MODEL;
        } catch (Exception e) {}

        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {}

        try {
            Configuration config = context.getResources().getConfiguration();
            mnc = String.valueOf(config.mnc);
            mcc = String.valueOf(config.mcc);
        } catch (Exception e) {
            mcc = "";
            mnc = "";
        }

        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            height = String.valueOf(display.getHeight());
            width = String.valueOf(display.getWidth());
        } catch (Exception e) {
            width = "";
            height = "";
        }

        Node device = new Node("Device");
        Node deviceId = new Node("Id", userId);
        Node deviceManufacturer = new Node("Manufacturer", manufacturer);
        Node deviceModel = new Node("Model", model);
        Node deviceVersion = new Node("Version", version);
        Node devicePlatform = new Node("Platform", platform);
        Node deviceMNC = new Node("MNC", mnc);
        Node deviceMCC = new Node("MCC", mcc);
        Node deviceCarrier = new Node("Carrier", CarrierData.getCarrierString());
        device.addChild(deviceId);
        device.addChild(deviceManufacturer);
        device.addChild(deviceModel);
        device.addChild(deviceVersion);
        device.addChild(devicePlatform);
        device.addChild(deviceMNC);
        device.addChild(deviceMCC);
        device.addChild(deviceCarrier);
        Node screen = new Node("Screen");
            Node deviceWidth = new Node("Width", width);
            Node deviceHeight = new Node("Height", height);
            screen.addChild(deviceWidth);
            screen.addChild(deviceHeight);
        device.addChild(screen);

        return device;
    }

    /**
     * The id is generated once and stored, so it stays the same across sessions while the
     * preferences survive. It requires startSession to have set preferences.
     */
    public static String getUserId() {
    	String userId = preferences.getString(PREF_USER_ID, null);

    	if (userId == null) {
    		userId = UUID.randomUUID().toString();

    		SharedPreferences.Editor edit = preferences.edit();
    		edit.putString(PREF_USER_ID, userId);
    		edit.commit();
    	}

    	return userId;
    }

    private static void sendEndMessage() {
        Node end = new Node("End");

        Node session = new Node("Session", currentSession.getSessionId());
        end.addChild(session);
        Node time = new Node("DateTime", getDateTimeString());
        end.addChild(time);
        // Counts actions started in this session, including ones still in a buffer that never
        // ended.
        Node actions = new Node("Actions", String.valueOf(currentSession.getActionCount()));
        end.addChild(actions);

        sendString(end.toNetworkString(), false);
    }

    /**
     * Method to determine if the manager is in a session
     * @return
     * True if a session is started and not yet ended
     */
    public static boolean hasCurrentSession(){
    	if(currentSession != null && !currentSession.isEnded())
    		return true;
    	else
    		return false;
    }

    private static class SendThread extends Thread {

    	private boolean interrupted = false;

        public SendThread() {
            super();
        }

		@Override
		public void run() {
			// In canned mode run returns at once and nothing is ever sent.
			if (!BaseConfig.CANNED) {
				while (!interrupted) {
	
					try {
						sleep(SEND_THREAD_PERIOD_MILLIS);
					} catch (InterruptedException e) {
						interrupted = true;
						return;
					}
	
					if (!sending) {
						sendBufferedInfo();
					}
				}
			}
		}

        /**
         * Send the buffered info to the report gateway
         */
        public void sendBufferedInfo() {
            sending = true;
            String infoToSend;

            // The buffer is moved to the current-sending key and cleared in one commit. New
            // actions then go into a fresh buffer, and if the process dies mid-send, the next
            // startSession re-queues the batch.
            synchronized(preferences) {
            	infoToSend = preferences.getString(PREF_SEND_BUFFER, "");

            	// Set the current sending so the process can be interrupted
            	SharedPreferences.Editor edit = preferences.edit();
            	edit.putString(PREF_CURRENT_SENDING, infoToSend);
            	edit.putString(PREF_SEND_BUFFER, "");
            	edit.commit();
            }

            if (infoToSend.length() > 0) {
    			sendStringSync(infoToSend);
    		}

            sending = false;
        }

        private void sendStringSync(String string) {
        	String sendString;
            try {
                // Each batch is wrapped in a Report element with a ReportInfo header. The header
                // is not stored, so resends get a new CurrentTime.
                sendString = "<Report><ReportInfo><CurrentTime>" + getDateTimeString() + "</CurrentTime><Version>" + 
                        REPORT_VERSION + "</Version><ClientAnalyticsVersion>" + 
                        CLIENT_ANALYTICS_VERSION + "</ClientAnalyticsVersion></ReportInfo>" + 
                        string +"</Report>";
            } catch (OutOfMemoryError e) { 
                DLog.v("Caught out of memory error appending send string to report");
                // Returns without re-queueing. The batch then survives only under the
                // current-sending key, until the next startSession.
                return; 
            }
            try {
                if (LOGGING) {
                    DLog.v("Sending string (" + sendString + ")", LOGGING);
                }
            } catch (OutOfMemoryError e) { DLog.v("Caught out of memory error printing string"); e.printStackTrace(); }

            Map<String,String> headers = new HashMap<String,String>();
            headers.put("Content-Type", "application/xml");
            Connection response = ConnectionFactory.getConnection(URL_REPORT, ConnectionFactory.RequestMethod.GET, sendString.getBytes(), headers, null, false);

            DLog.v("Sent with code [" + response.code + "]", LOGGING);
            // A 200 or 500 response counts as done and drops the pending copy. Any other code puts
            // the unwrapped batch back at the front of the buffer, so the next cycle retries it
            // ahead of newer actions.
            if (response.code == 200 || response.code == 500) {
                SharedPreferences.Editor edit = preferences.edit();
                edit.remove(PREF_CURRENT_SENDING);
                edit.commit();
            }
            else {
                sendString(string, true);
            }
        }
    }
}
