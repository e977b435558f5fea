/*
 * Shows the check-in note screen, where the user adds up to 140 characters and sends the check-in
 * through CheckinServicesManager. When shouldLoad is set, the base loading flow calls loadWithNode
 * to build EventCheckinData first; populate then takes the location id and venue from that data.
 * Submission runs on a worker thread, and onCheckinSent reports the result. On success it notifies
 * the static listener, posts a game check-in to the server, and after the confirmation popup
 * either opens CheckInActivity or, for non-game events, shows an image or message in place. The
 * submitting flag spans this whole round trip.
 */
package com.belravel.nfl.mobile.fanzone.checkin.post;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.checkin.CheckInActivity;
import com.belravel.nfl.mobile.fanzone.checkin.data.EventCheckinData;
import com.belravel.nfl.mobile.fanzone.checkin.data.Location;
import com.belravel.nfl.mobile.home.data.AvailableCheckinData;
import com.belravel.nfl.mobile.more.socialsettings.checkin.CheckinServicesManager;
import com.belravel.nfl.mobile.util.config.Config;

/**
 * The check-in note activity
 * <p/>
 * The user adds an optional note and sends the check-in to the selected social service.
 * <p/>
 * For a game check-in, the check-in list activity is opened afterwards. For non game events,
 * a confirmation (image or message) is displayed in place.
 */

public class CheckInPostActivity extends LoadingActivity implements View.OnClickListener, CheckinServicesManager.CheckinSentListener, ImageCache.ImageCacheListener {

    /**
     * Data
     */
    public static final String EXTRA_APPEND_HASHTAG = "Checkin post activity extra append hashtag";
    /**
     * When true, loadRequired returns true, and populate overwrites location_obj.id and shows the
     * venue from the loaded data.
     */
    public static final String EXTRA_BOOLEAN_LOAD = "CheckInPostActivity extra boolean should load";
    public static final String EXTRA_LOCATION = "Checkin post activity extra location object";
    public static final String EXTRA_SERVICE_NAME = "Checkin post activity extra service name";

    private AvailableCheckinData check_in;
    private String service_name;
    private Location location_obj;

    /**
     * Whether the event data should be loaded before populating
     */
    private boolean shouldLoad;
    private CheckinServicesManager checkinsManager;
    /** Listener for setCheckinListener() */
    private static CheckinServicesManager.CheckinSentListener checkin_listener;

    /**
     * Listener passed to the check-in services manager when sending the check-in
     */
    private CheckinServicesManager.CheckinSentListener this_activity;

    public static final String EXTRA_PREFIX = "Checkin post activity prefix";
    /**
     * Blocks a second submission. It is set on the UI thread in requestSubmit, before the worker
     * thread starts, and cleared at the end of onCheckinSent.
     */
    private boolean submitting;

    /**
     * Views
     */
    private TextView event, location, date, service, successful, charsLeft;
    private EditText input;
    private View editRegion;
    private View buttonSend;
    private ImageView checkinImage;
    private boolean image_returned;

    /**
     * Extras are read before super.onCreate, so these fields are set before anything the base
     * class does during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent i = super.getIntent();
        if (!Config.CANNED) {
            // In CANNED mode check_in and service_name stay null. The code paths that use them
            // test Config.CANNED or check_in first.
            check_in = (AvailableCheckinData) i.getSerializableExtra("Locations activity data check in");
            service_name = i.getStringExtra(EXTRA_SERVICE_NAME);
        }
        shouldLoad = i.getBooleanExtra(EXTRA_BOOLEAN_LOAD, false);
        location_obj = (Location) i.getSerializableExtra(EXTRA_LOCATION);
        checkinsManager = CheckinServicesManager.getInstance(this);
        // This is the listener handed to checkInSync, so the manager's result comes back to
        // onCheckinSent.
        this_activity = this;
        submitting = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void populateTitlebar() {
        titlebar.setCenterTitle("Check-in Note");
        // The returned button is kept so onClick can recognise it.
        buttonSend = titlebar.setRightImageButton(R.drawable.button_icon_check, this);
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_CHECKIN_NOTE;
    }

    EventCheckinData data;

    @Override
    protected void loadWithNode(Node xml) {
        data = new EventCheckinData(xml);
    }

    @Override
    protected boolean loadRequired() {
        return shouldLoad;
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.checkin_post_activity);
        event = (TextView) findViewById(R.id.checkin_post_activity_event_text);
        location = (TextView) findViewById(R.id.checkin_post_activity_location_text);
        date = (TextView) findViewById(R.id.checkin_post_activity_date_text);
        service = (TextView) findViewById(R.id.checkin_post_activity_service_text);
        editRegion = findViewById(R.id.checkin_post_input_region);
        successful = (TextView) findViewById(R.id.checkin_successful_text);
        checkinImage = (ImageView) findViewById(R.id.checkin_image);
        // When loading is required, populate depends on data from loadWithNode, so it isn't called
        // here.
        if (!shouldLoad) populate();

    }

    private void populateInput() {
        input.setText("");
        input.setSelection(0);
    }

    @Override
    protected void populate() {
        // The location id is chosen for the selected service: the Foursquare id if Foursquare is
        // selected, otherwise the Facebook id. This needs both data and the EXTRA_LOCATION object
        // to be present.
        if (shouldLoad) location_obj.id = CheckinServicesManager.getInstance(this).selectedService() == CheckinServicesManager.CheckinServiceSelection.FOURSQUARE ? data.foursquareId
                : data.facebookId;
        if (Config.CANNED) {
            event.setText("PACKERS vs. FALCONS");
            location.setText(location_obj.name);
            location.setLines(1);
            date.setText("November 28, 2010");
            service.setText("via Foursquare ");
        } else {
            event.setText(check_in.non_game_event ? check_in.title : check_in.game_string);
            // For non-game events the formatted date and time are joined with two spaces.
            date.setText(check_in.non_game_event ? check_in.date_formatted + "  " + check_in.time_formatted : check_in.date);
            location.setText(shouldLoad ? data.venue : location_obj.name);
            location.setLines(1);
            service.setText("via " + service_name + " ");
        }

        charsLeft = (TextView) findViewById(R.id.checkin_post_chars_left);
        input = (EditText) findViewById(R.id.checkin_post_input);
        input.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 150 typed characters show -10. Input is not capped here; submitSync
                // truncates it instead.
                charsLeft.setText(140 - input.getText().length() + "");
            }

        });
        // The image is fetched only when loaded data has a non-empty URL. The result arrives in
        // onImageRetreived and decides which confirmation is shown.
        if (data != null && data.imageUrl.length() > 0) ImageCache.retreiveImage(mainHandler, data.imageUrl, this, null);
        // setText("") fires the watcher above, so the counter starts at 140.
        populateInput();
    }

    @Override
    public void onClick(View v) {
        // Every click, including the send button, is also passed to the base class.
        if (v.equals(buttonSend)) {
            requestSubmit();
        }
        super.onClick(v);

    }

    private void requestSubmit() {
        // A second tap while a submission is in flight does nothing until onCheckinSent clears the
        // flag.
        if (!submitting) {
            submitting = true;
            String minor = getResources().getString(R.string.analytics_event_minor_checkin_submit);
            AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minor);
            // The spinner is shown here and hidden by onCheckinSent on both the success and error
            // paths.
            super.showSpinner();
            new Thread(){

                public void run() {
                    submitSync();
                }
            }.start();
        }
    }

    private void submitSync() {
        // This runs on the worker thread. A 150-character note is cut to its first 140 characters
        // before sending.
        String note = input.getText().toString();
        // Force truncation
        if (note.length() > 140) note = note.substring(0, 140);
        if (Config.CANNED) {
            // Canned mode simulates a one-second send and then reports success.
            SystemClock.sleep(1000);
            onCheckinSent(null);
        } else {
            // A blocking call; its outcome is delivered to onCheckinSent, with null meaning
            // success.
            checkinsManager.checkInSync(location_obj, note, this_activity);
        }
    }

    @Override
    public void onCheckinSent(Exception e) {
        // This method can run on the worker thread, as the canned path in submitSync does, so the
        // view change is posted to the UI thread.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                hideSpinner();
            }
        });
        if (e == null) {
            if (checkin_listener != null) checkin_listener.onCheckinSent(null);
            // Only real game check-ins are also posted to the server, on a separate thread, as the
            // event id appended to the submit path. The response is not used.
            if (!Config.CANNED && !check_in.non_game_event)
                new Thread(){
                    public void run() {
                        ConnectionFactory.getConnection(BaseConfig.BASE_URL
                                + getResources().getString(R.string.LOADING_PATH_CHECKIN_SUBMIT) + check_in.id,
                                ConnectionFactory.RequestMethod.POST, null, null, checkinsManager.getServiceUrlParameter(), true);
                    };
                }.start();
            final CheckInPostActivity activity = this;
            // Everything in the Runnable happens only after the user taps OK.
            Popup.actionPopup(this, "Check-in sent", "You have successfully checked in for this event!", new Runnable(){
                public void run() {
                    // For a non-game event, the page shows the fetched image if one arrived,
                    // otherwise a text confirmation, and disables sending.
                    if (check_in != null && check_in.non_game_event) {
                        if (image_returned) {
                            checkinImage.setVisibility(View.VISIBLE);
                            editRegion.setVisibility(View.GONE);
                            successful.setVisibility(View.GONE);
                        } else {
                            checkinImage.setVisibility(View.GONE);
                            editRegion.setVisibility(View.GONE);
                            successful.setVisibility(View.VISIBLE);
                            successful.setText(" You have checked in to the " + event.getText() + " @ " + location.getText() + "!");
                        }
                        buttonSend.setEnabled(false);
                    } else {
                        // For a game event, the check-in list opens with the event id (a fixed id
                        // in canned mode) and the location name. When the check-in began on home,
                        // the intent is handed to NavigationManager.setSecondIntent; otherwise the
                        // stack is popped to the second activity and the list is started.
                        Intent i = new Intent(activity, CheckInActivity.class);
                        i.putExtra("Checkin activity extra current check in id", Config.CANNED ? "2010112805" : check_in.id);
                        i.putExtra("Checkin activity extra current check in location", location_obj.name);
                        if (check_in != null && check_in.came_from_home)
                            NavigationManager.setSecondIntent(activity, i);
                        else {
                            NavigationManager.popToSecondActivity();
                            startActivity(i);
                        }
                    }
                }
            }, "OK");
        } else {
            // On failure the note stays in place, and the cleared flag below lets the user retry.
            DLog.e("Error checking in", e);
            Popup.popup(this, "Error checking in", "An error occurred while checking in.  Please try again later.");
        }
        // The flag is cleared after both outcomes, on whichever thread called this method.
        submitting = false;
    }

    /**
     * Sets the listener notified when a check-in has been sent successfully
     * 
     * @param c
     */
    public static void setCheckinListener(CheckinServicesManager.CheckinSentListener c) {
        // The listener is static, so it applies to every instance of this activity until it is
        // replaced.
        checkin_listener = c;
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_checkin_note;
    }

    @Override
    protected String getAnalyticsMinorString() {
        // In canned mode there is no check-in data, so "0" stands in for the event id.
        return Config.CANNED ? "0" : check_in.id;
    }

    @Override
    public void onImageRetreived(String url, Bitmap image, Object data) {
        // A null image leaves image_returned false, so the confirmation falls back to the text
        // message.
        if (image != null) {
            checkinImage.setImageBitmap(image);
            image_returned = true;
        }
    }

}
