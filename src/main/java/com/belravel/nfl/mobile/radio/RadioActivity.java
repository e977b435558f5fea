package com.belravel.nfl.mobile.radio;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.location.BetterGeoLocationManager;
import com.belravel.common.android.location.GeoDispatcher;
import com.belravel.common.android.radio.GeoFencedRadioButtonListener;
import com.belravel.common.android.radio.RadioButtonListener;
import com.belravel.common.android.radio.RadioButtonParent;
import com.belravel.common.android.radio.RadioService;
import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class RadioActivity extends LoadingActivity implements View.OnClickListener, RadioButtonParent
{
	public static final String EXTRA_STREAM_ID = "Radio Activity stream id";
	private String STREAM_ID;
	private boolean autoplaying;
	private ArrayList<View> radioButtons;
	
	// button style toggles for custom graphical presentations
	private boolean icon_button_style, alreadyPromptedLBS;

	private LinearLayout buttonFrame;
	private RadioData streams;

	/**
	 * These statics outlive the activity. An empty playing_stream_id means nothing is playing.
	 */
	public static String playing_stream_id = "";
	public static Intent radio_intent;
	
	/**
	 * Listeners are keyed by stream id and reused across activity instances. setButtonData rebinds
	 * them to the newly inflated views.
	 */
	private static HashMap<String, RadioButtonListener> listener_map = new HashMap<String, RadioButtonListener>();
	
	private boolean block_clicks;
	private View infoOverlay;
	private TextView title, description;
	
	private String message_leaving, message_unauthorized;
	
	private Stream old_stream, current_stream;
	private RadioButtonListener old_listener, current_listener;
	
	private boolean pending_start;
	
	private final static int REQUEST_LOC_SETTINGS = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// autoplaying is true only when the launching intent names a stream id.
		STREAM_ID = this.getIntent().getStringExtra(EXTRA_STREAM_ID);
		autoplaying = STREAM_ID != null;
		
		super.onCreate(savedInstanceState);

		// One intent is shared so every start and stop targets the same service.
		if(radio_intent == null)
			radio_intent = new Intent(this, RadioService.class);

		radioButtons = new ArrayList<View>();
		
		Node n = NodeFactory.nodeFromRawXmlResource(this, R.raw.radio_page_config);
		
		this.message_leaving = n.getChildWithName("Messages").getTextForChild("Leaving");
		this.message_unauthorized = n.getChildWithName("Messages").getTextForChild("Unauthorized");
		
		this.icon_button_style = n.getBooleanChildWithName("IconButtonStyle");
	}

	@Override
	protected void populateTitlebar()
	{
		
		titlebar.setCenterTitle(this.getResources().getString(R.string.radio_page_title));
	}

	@Override
	public void populateViews() 
	{
		this.setContentView(R.layout.radio_activity);
		this.buttonFrame = (LinearLayout) this.findViewById(R.id.radio_activity_button_frame);
		this.infoOverlay = findViewById(R.id.radio_activity_info_view);
		this.title = (TextView) findViewById(R.id.radio_activity_info_title);
		this.description = (TextView) findViewById(R.id.radio_activity_info_description);
	}
	@Override
	protected int getLoadingPath()
	{
		return R.string.LOADING_PATH_RADIO;
	}

	@Override
	protected void loadWithNode(Node node) 
	{
		this.streams = new RadioData(node);
	}

	@Override
	protected boolean shouldRefreshOnResume()
	{
		return false;
	}
	
	@Override
	public boolean shouldAutoupdate() 
	{
		return false;
	}

	@Override
	protected void populate() 
	{
		this.buttonFrame.removeAllViews();
		
		for(int i = 0; i < streams.size(); i++)
		{
			Stream s = streams.get(i);

			View b;
			b = inflate.inflate(icon_button_style ? R.layout.radio_button : R.layout.radio_text_button, null);
			
			ImageView play = ((ImageView)b.findViewById(R.id.radio_button_play));
			ImageView stop = ((ImageView)b.findViewById(R.id.radio_button_stop));
		
			ImageView buffer = ((ImageView)b.findViewById(R.id.radio_button_buffer));
			
			if(!icon_button_style)
			{
				TextView v = ((TextView)b.findViewById(R.id.radio_button_text));
				v.setText(s.label);
			}
			
			b.setOnClickListener(this);
			b.setVisibility(View.VISIBLE);
			b.setTag(s);
			radioButtons.add(b);
			
			// attach a radio listener
			this.setupRadioListener(b, play, stop, buffer, s);
			
			// if the radio service is already playing the corresponding URL, swap icons on the UI and update the play button listener
			if(RadioService.PLAYING && RadioService.url.equals(s.url))
			{
				playing_stream_id = s.id;
				RadioService.listener = listener_map.get(s.id);
				play.setVisibility(View.INVISIBLE);
				stop.setVisibility(View.VISIBLE);
				showInfoOverlay(s);
			}
			// hide the stop icon if the radio stream is not playing this button's URL
			else
			{
				play.setVisibility(View.VISIBLE);
				stop.setVisibility(View.INVISIBLE);
			}
			
			this.buttonFrame.addView(b);
		}
		
		if(autoplaying)
		{
			// The flag is cleared first, so a later populate does not start the stream again.
			autoplaying = false;
			autoPlay(STREAM_ID);
		}
	}
	
	private void autoPlay(String id)
	{
		for(View v : radioButtons)
		{
			Stream stream = (Stream)v.getTag();
			if(id.equals(stream.id))
			{
				// The id goes through onClick, so the same blocking and switching rules apply. An
				// id matching no button does nothing.
				onClick(v);
				break;
			}
		}
	}
	
	private void showInfoOverlay(Stream s)
	{
		this.title.setText(s.label);
		this.description.setText(s.description);
		this.infoOverlay.setVisibility(View.VISIBLE);
	}
	
	private void hideInfoOverlay()
	{
		this.infoOverlay.setVisibility(View.GONE);
	}

	// Since every button is shared by a separate listener class to the RadioService, and one of two listeners is set as the
	// RadioService's field reference, every button can swap functionality at any time.  That is why a single method can be called to
	// repoint all relevant fields and point them to the relevant radio button.  Make sure that if fields in this method are changed for one
	// that they are changed for the other.
	private void setupRadioListener(View button, ImageView play, ImageView stop, ImageView buffer, Stream s)
	{
		// If the stream is fenced, we construct a fenced listener
		if(s.is_fenced)
		{
			// check if we have a geo listener for this stream, grab it if we have, construct it and add the listener to our map
			// if not
			GeoFencedRadioButtonListener l = (GeoFencedRadioButtonListener)listener_map.get(s.id);
			if(l == null)
			{
				l = new GeoFencedRadioButtonListener(this, button, play, stop, buffer, s)
				{
					@Override
					public void onAcceptiblePositionFix(Location acceptible_fix, BetterGeoLocationManager.GeoFixRequest request)
					{
						DLog.v("Received acceptible fix accuracy of: " + acceptible_fix.getAccuracy());
						DLog.v("Received acceptible fix of: Lat: " + acceptible_fix.getLatitude() + " Long: " + acceptible_fix.getLongitude());
						// The listener outlives its screen (listener_map is static): the fix is judged for the
						// screen it is bound to now, whose current_stream is the stream clicked last.
						RadioActivity parent = (RadioActivity) this.button_parent;
						float results[] = new float[3];
						Location.distanceBetween(acceptible_fix.getLatitude(), acceptible_fix.getLongitude(),
								parent.current_stream.center_lat,
								parent.current_stream.center_long, results);
						DLog.v("Distance from center: " + results[0]);
						// distanceBetween puts the distance in meters into results[0]. The stream
						// is authorized only when that distance is strictly less than radius,
						// which is also treated as meters.
						parent.current_stream.authorized = results[0] < parent.current_stream.radius;
						if(!parent.current_stream.authorized)
						{
							// A SINGLE_FIX comes from a start request, so failing it reports an
							// unauthorized location. A MONITOR fix comes while already playing, so
							// failing it reports leaving the radius. Both paths stop the service.
							if(request.type == GeoDispatcher.FixRequestType.SINGLE_FIX)
								// if the phone initiated radio is unauthorized but the service is running, stop the service
								this.onUnauthorizedLocation(request);
							else if(request.type == GeoDispatcher.FixRequestType.MONITOR)
								this.onLeavingRadius();
						}
						else
						{
							DLog.v("AUTHORIZED location for radio");
							if(request.type == GeoDispatcher.FixRequestType.SINGLE_FIX)
							{
								DLog.v("Just checked radius, within boundary, starting radio");
								parent.startRadioService(parent.current_stream, parent.current_listener);
							}
							// we are already playing and still in our boundary, no action needed
							else
								DLog.v("Just checked radius on periodic monitor, still within boundary, continue radio");
						}
					}

					@Override
                    public void onEnteringRadius() {}

					@Override
					public void onLeavingRadius()
					{
						// An empty configured message falls back to the built-in text.
						Popup.popup(this.button_parent, "Radio Unavailable", (message_leaving.equals("")) ?
								"This radio stream is restricted to a " + getMiles(s.radius) + " mile radius around the arena.  " +
								"We are unable to continue streaming the broadcast until you re-enter the authorized broadcast region." :
								message_leaving);
						RadioActivity.this.stopService(RadioActivity.radio_intent);
					}

					@Override
                    public void onUnauthorizedLocation(BetterGeoLocationManager.GeoFixRequest request)
					{
						Popup.popup(this.button_parent, "Radio Unavailable", (message_unauthorized.equals("")) ?
							"This radio stream is restricted to a " + getMiles(s.radius) + " mile radius around the arena.  " +
							"Please try again when you are within the authorized broadcast region." :
							message_unauthorized);
						RadioActivity.this.stopService(RadioActivity.radio_intent);
						// With no service running no stop callback arrives, so clicks are released here.
						if(!RadioService.PLAYING)
							((RadioActivity) this.button_parent).block_clicks = false;
					}
					
					public String getStreamAnalyticsMajorString()
					{
			        	String mediaType = "";
			        	
			        	// Types other than those listed report an empty string.
			        	switch(s.type)
			        	{
			        	case ALWAYS:
							case GAME:
			        		mediaType = RadioActivity.this.getResources().getString(R.string.analytics_res_major_radio_stream);
			        		break;
			        	case EVENT:
			        		mediaType = RadioActivity.this.getResources().getString(R.string.analytics_res_major_live_media_audio);
			        		break;
			        	}
			        	
			        	return mediaType;
					}
				};
				listener_map.put(s.id, l);
			}
			// if we already have a listener for this stream, change its button, etc. variables
			else
				l.setButtonData(this, button, play, stop, buffer, s);

			// if the radio service is already playing this URL, reset the service's listener field refernce
		    if(playing_stream_id.equals(s.id))
		    	RadioService.listener = l;
		}
		
		// this isn't a fenced stream, so just construct/store/swap the basic listener
		else
		{
			DLog.v("Setting up non-geo listener");
			RadioButtonListener l = listener_map.get(s.id);
			if(l == null)
			{
				l = new RadioButtonListener(this, button, play, stop, buffer, s)
				{
			        public String getStreamAnalyticsMajorString() 
			        {
			        	String mediaType = "";
			        	
			        	switch(s.type)
			        	{
			        	case ALWAYS:
							case GAME:
			        		mediaType = RadioActivity.this.getResources().getString(R.string.analytics_res_major_radio_stream);
			        		break;
			        	case EVENT:
			        		mediaType = RadioActivity.this.getResources().getString(R.string.analytics_res_major_live_media_audio);
			        		break;
			        	}
			        	
			        	return mediaType;
			        }
				};
				listener_map.put(s.id, l);
			}
			else
				l.setButtonData(this, button, play, stop, buffer, s);
			
	    	if(playing_stream_id.equals(s.id))
	    		RadioService.listener = l;
		}
	}
	
	/**
	 * Converts meters to whole miles. For example, 8047 / 1609.344 ≈ 5.0, which gives "5".
	 */
	private String getMiles(int rad_meters)
	{
		return String.valueOf(Math.round(rad_meters/1609.344f));
	}
	
	@Override
	public void onClick(View v)
	{
		DLog.v("onCLick(): 1");
		if(radioButtons.contains(v))
		{
			// if an async callback to onRadioStopped has not been received, or we haven't received a call to onRadioStarted,
			// block any click actions to prevent unanticipated behavior
			if(block_clicks)
				return;

			else
				DLog.v("onCLick(): 1");
			
			// block_clicks stays true until the start or stop completes. It is cleared right away
			// on the disabled path and on a failed location-settings check. Otherwise it is
			// cleared in onRadioStarted, or in onRadioStopped when no start is pending.
			block_clicks = true;
			// The previous stream and listener are kept so the disabled-stream path can restore
			// them unchanged.
			old_stream = current_stream;
			old_listener = current_listener;
			current_stream = (Stream) v.getTag();
			current_listener = listener_map.get(current_stream.id);

			if(!current_stream.is_enabled)
			{
				// A disabled EVENT stream is refused silently, with no popup.
				switch(current_stream.type)
				{
				case ALWAYS:
					Popup.popup(this, "Radio Unavailable", "This radio stream is temporarily unavailable.  Please try again later.");
					break;
					
				case GAME:
					Popup.popup(this, "Radio Unavailable", "The game broadcast is not currently available. Please check back closer to kickoff.");
					break;
				}

				current_stream = old_stream;
				current_listener = old_listener;
				block_clicks = false;
				return;
			}

			// if we are already playing this stream, stop it
			if(playing_stream_id.equals(current_stream.id))
			{
				DLog.v("Found playing service. Attempting to STOP the current radio service: is_fenced: " + current_stream.is_fenced);
				stopService(radio_intent);
			}
			
			else
			{	
				// check whether location services are enabled if this is a fenced stream
				if(current_stream.is_fenced && current_stream.is_enabled)
				{
					if(!checkLbsSettings())
					{
						block_clicks = false;
						return;
					}
				}
				
				// if some other stream is playing, stop that service, set the old button to the stopped state, and request that this stream
				// be started upon the completion of the async stop call
				if(!playing_stream_id.equals(""))
				{
					DLog.v("Found playing service. Attempting to STOP the OLD radio service: " 
							+ "is_fenced: " + (old_stream != null && old_stream.is_fenced));
					
					stopService(radio_intent);
					pending_start = true;
					return;
				}

				//if nothing is playing, start the new service
				else
	    			initiateRadioService(current_stream, current_listener);
			}
		}
		
		// Radio button clicks that did not return early also reach the base handler.
		super.onClick(v);
	}
	
	private void initiateRadioService(Stream s, RadioButtonListener button_parent)
	{
		// A fenced stream that is not yet authorized does not start here. It requests a network
		// fix, and the start happens in onAcceptiblePositionFix only if the fix falls inside the
		// radius. Once authorized is true, later clicks start straight away until a fix clears it.
		if(s.is_fenced)
		{
			if(!s.authorized)
			{
				DLog.v("Not yet authorized, requesting fix");
				// The cast holds because setupRadioListener always gives fenced streams a
				// GeoFencedRadioButtonListener.
				GeoDispatcher.getInstance().requestFix(GeoDispatcher.UseType.RADIO, 
						(GeoFencedRadioButtonListener) button_parent, BetterGeoLocationManager.Provider.NETWORK);
			}
			else
			{
				DLog.v("Already authorized, starting radio");
				startRadioService(s, button_parent);
			}
		}
		else
		{
			DLog.v("Unfenced stream, starting radio");
			startRadioService(s, button_parent);
		}
	}
	
	private void startRadioService(Stream s, RadioButtonListener button_parent)
	{
		// The static listener and url are set before startService, so they already name this
		// stream when the service starts.
		RadioService.listener = button_parent;
    	RadioService.url = s.url;
    	DLog.v("Attempting to START radio service: is_fenced: " + s.is_fenced);
    	startService(radio_intent);
    	button_parent.startRadioAnimation();
	}
	
	@Override
	public void setPlayingStreamId(String id) 
	{
		playing_stream_id = id;
	}
	
	public void onRadioStopped(View old_button)
	{
		// A pending start keeps clicks blocked. Only the following onRadioStarted clears them.
		if(pending_start)
		{
			pending_start = false;
			initiateRadioService(current_stream, current_listener);
		}
		else
			block_clicks = false;
		
		hideInfoOverlay();
	}

	@Override
	public void onRadioStarted(View current_button)
	{
		block_clicks = false;
		showInfoOverlay(current_stream);
	}
	
	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_radio_page;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		DLog.v( "Calling onActivityResult()");
	  switch(requestCode) 
	  { 
	    case (REQUEST_LOC_SETTINGS) : 
	    {
	      if (resultCode == RESULT_OK) 
	      { 
	    	// The activity finishes only when the location-settings request returns RESULT_OK.
	    	DLog.v( "Calling finsihs() in onActivityResult()");
	    	
	    	finish();
	      } break; 
	    }
	  }
	}
}
