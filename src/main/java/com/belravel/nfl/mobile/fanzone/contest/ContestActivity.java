/*
 * Displays a contest entry form whose title, description, availability and prize image come from a
 * `ContestData` parsed from the loaded XML node, and sends the entry to the server. The loading
 * base class drives the flow: `loadRequired` asks for a load while `dataContest` is null,
 * `loadWithNode` fills it, and `populate` binds views and may start an asynchronous prize-image
 * fetch that lands in `onImageRetreived`. Pressing submit validates on the UI thread, then a
 * worker thread builds a `Contest` node, posts it, and hands the outcome back through
 * `runOnUiThread` to `submissionCompleted`. Tapping the thumbnail passes the bitmap to
 * `ContestPrizeActivity` through a static field.
 */
package com.belravel.nfl.mobile.fanzone.contest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.loading.LoadingActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.util.config.Config;

public class ContestActivity extends LoadingActivity implements View.OnClickListener, ImageCache.ImageCacheListener
{
	
	
	
	/**
	 * Form fields are looked up in populate(), so they stay null until the data has loaded;
	 * checkInputs and submit are only reached through the submit button wired there.
	 */
	private EditText input_name;
	private EditText input_email;
	private EditText input_section;
	private EditText input_row;
	private EditText input_seat;
	private EditText input_phone;
	private EditText input_twitter;
	private Button button_submit;
	
	private TextView notAvailableView;
	
	private ProgressBar spinner;
	private ImageView thumb;
	
	/**
	 * Null means nothing has loaded yet, which makes loadRequired() return true; onImageRetreived
	 * later fills its image field.
	 */
	private ContestData dataContest = null;
	
	
	@Override
	protected void populateViews() 
	{
		setContentView(R.layout.contest_activity);
	}
	
	
	@Override
	protected int getLoadingPath() 
	{
		return R.string.LOADING_PATH_CONTEST;
	}


	@Override
	protected int getCannedLoadingId() 
	{
		// Raw XML resource id paired with the loading path above, used for canned data.
		return R.raw.contest;
	}


	@Override
	protected void loadWithNode(Node node) 
	{
		dataContest = new ContestData(node);
	}


	@Override
	protected boolean loadRequired() 
	{
		// Once a node has been parsed, later passes skip loading and go straight to populate().
		return dataContest == null;
	}


	@Override
	protected boolean usesRefreshButton()
	{
		return true;
	}
	
	
	@Override
	protected void populateTitlebar()
    {
        this.titlebar.setCenterTitle("Contest");
        super.populateTitlebar();
    }
	
	
	
	public void populate()
	{
		format.formatTextView(this, R.id.contest_activity_title, dataContest.title);
		
		format.formatTextView(this, R.id.contest_activity_description, dataContest.description);
		
		
		input_name = (EditText)findViewById(R.id.contest_activity_input_name);
		input_section = (EditText)findViewById(R.id.contest_activity_input_section);
		input_row = (EditText)findViewById(R.id.contest_activity_input_row);
		input_seat = (EditText)findViewById(R.id.contest_activity_input_seat);
		
		input_email = (EditText)findViewById(R.id.contest_activity_input_email);
		
		input_phone = (EditText)findViewById(R.id.contest_activity_input_phone);
		
		input_twitter = (EditText)findViewById(R.id.contest_activity_input_twitter);
		
		
		button_submit = (Button)findViewById(R.id.contest_activity_button_submit);
		button_submit.setOnClickListener(this);
		
		notAvailableView = (TextView)findViewById(R.id.contest_activity_unavailable_view);
		notAvailableView.setOnClickListener(this);
		// Three cases: no contest shows the notice with its layout text; a contest outside the
		// venue shows the notice with the venue message; otherwise the notice is hidden and the
		// form is usable.
		if(!dataContest.hasContest){
			notAvailableView.setVisibility(View.VISIBLE);
		}else if (!BaseConfig.inVenue()) {
				notAvailableView.setVisibility(View.VISIBLE);
				notAvailableView.setText("You must be inside the Georgia Dome to enter this contest.");
		}else{
			notAvailableView.setVisibility(View.GONE);
		}
		
		spinner = (ProgressBar)findViewById(R.id.contest_activity_spinner);
		
		thumb = (ImageView)findViewById(R.id.contest_activity_thumb);
		// A bitmap already held in dataContest is drawn at once; the fetch below runs only when
		// none is held, canned mode is off and the URL is non-empty.
		if(dataContest.image != null)
			format.formatImageView(this.thumb, dataContest.image);
		thumb.setOnClickListener(this);
		
		if (!Config.CANNED)
		{
			if (dataContest.image == null && dataContest.imageUrl != null && !dataContest.imageUrl.equals("")) 
			{
				ImageCache.retreiveImage(mainHandler, dataContest.imageUrl, this, null);
			}
		}
		
		// Moves the initial focus to the refresh button rather than to a form field.
		refreshButton.requestFocus();
	}
	
	
	
	public void onClick(View v)
	{		
		// The thumbnail opens the prize screen only once a bitmap exists; super.onClick runs
		// afterwards for every view so the base class still handles its own buttons.
		if(v.equals(button_submit))
		{
			requestSubmit();
		}else if(v.equals(thumb))
		{
			if(dataContest.image != null)
			{
				// The bitmap goes through a static field rather than the Intent;
				// ContestPrizeActivity clears it in onDestroy.
				ContestPrizeActivity.IMAGE = dataContest.image;
				Intent intent = new Intent(this,ContestPrizeActivity.class);
				ContestActivity.this.startActivity(intent);
			}
		}
		
		super.onClick(v);
	}
	
	
	private void requestSubmit()
	{
		// The spinner is shown and the analytics key is stored before the thread starts, because
		// submit() and submissionCompleted() read analyticsKeyRequest later.
		if (this.checkInputs()) 
		{
			//submitted
			this.spinner.setVisibility(View.VISIBLE);
			String minorType = getResources().getString(R.string.analytics_event_minor_contest_submit);
			analyticsKeyRequest = AnalyticsManager.startRequest(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
			// The network post runs off the UI thread; results return via runOnUiThread.
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					ContestActivity.this.submit();
				}
			};
			thread.start();
		}
	}
	
	
	
	
	
	private boolean checkInputs()
	{
		// Checks run in a fixed order (name, email, section, row, seat, phone) and stop at the
		// first empty field, showing one popup. For example, name "Al" with an empty email gives
		// "Email required" and false. Twitter is not checked, and there is no format validation.
		boolean valid = false;
		
		final String nameString = this.input_name.getText().toString();
		final String emailString = this.input_email.getText().toString();
		final String sectionString = this.input_section.getText().toString();
		final String rowString = this.input_row.getText().toString();
		final String phoneString = this.input_phone.getText().toString();
		final String seatString = this.input_seat.getText().toString();
		
		if(nameString.length() == 0)
		{
			Popup.popup(ContestActivity.this, "Name required", "Please enter your name.");
		}else if(emailString.length() == 0)
		{
			Popup.popup(ContestActivity.this, "Email required", "Please enter your email address.");
		}else if(sectionString.length() == 0)
		{
			Popup.popup(ContestActivity.this, "Section required", "Please enter your section or suite number.");
		}else if(rowString.length() == 0)
		{
			Popup.popup(ContestActivity.this, "Row required", "Please enter your row number.");
		}else if(seatString.length() == 0)
		{
			Popup.popup(ContestActivity.this, "Seat required", "Please enter your seat number.");
		}else if(phoneString.length() == 0)
		{
			Popup.popup(ContestActivity.this, "Cellphone number required", "Please enter your cellphone number.");
		}else
		{
			valid = true;
		}
		
		return valid;
	}
	
	
	
	
	private void submit()
	{
		// The field values are read again here on the worker thread, not passed in from
		// checkInputs.
		final String nameString = this.input_name.getText().toString();
		final String emailString = this.input_email.getText().toString();
		final String sectionString = this.input_section.getText().toString();
		final String rowString = this.input_row.getText().toString();
		final String seatString = this.input_seat.getText().toString();
		final String phoneString = this.input_phone.getText().toString();
		final String twitterString = this.input_twitter.getText().toString();
		
		// Seven children in a fixed order; TwitterId may be an empty string.
		Node node = new Node("Contest");
		node.addChild(new Node("Name",nameString));
		node.addChild(new Node("Email",emailString));
		node.addChild(new Node("Section",sectionString));
		node.addChild(new Node("Row",rowString));
		node.addChild(new Node("Seat",seatString));
		node.addChild(new Node("Phone",phoneString));
		node.addChild(new Node("TwitterId",twitterString));
		
		// In canned mode no request is made and the UI is told the submission succeeded.
		if (Config.CANNED) 
		{
			//canned, just act like a successful submit
			ContestActivity.this.runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					ContestActivity.this.submissionCompleted(true);
				}
			});
		}
		else
		{
			String url = Config.urlWithPath(this, R.string.LOADING_PATH_CONTEST_SUBMIT);
			// The body is the node's network string as bytes; only code 200 counts as success, and
			// any other code takes the failure branch.
			Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.POST, node.toNetworkString().getBytes(), null, null, false);
		
			if (connection.code == 200) 
			{
				//success
				AnalyticsManager.endRequest(this.analyticsKeyRequest);
	            ContestActivity.this.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						ContestActivity.this.submissionCompleted(true);
					}
				});
			}
			else 
			{
				//failure
	            AnalyticsManager.errorRequest(this.analyticsKeyRequest, connection.code);
	            ContestActivity.this.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						ContestActivity.this.submissionCompleted(false);
					}
				});
			}	
		}
	}
	
	
	
	private void submissionCompleted(boolean success)
	{
		// Runs on the UI thread for both outcomes, so the spinner is hidden whether or not the
		// post succeeded.
		this.spinner.setVisibility(View.GONE);
		
		if (success) 
        {
        	AnalyticsManager.endRequest(this.analyticsKeyRequest);
        }
        else 
        {
        	AnalyticsManager.errorRequest(this.analyticsKeyRequest, null);
        }
		
		if (success) 
		{
			Popup.popup(ContestActivity.this, "Submission successful", "Thank you for your submission.");
		}
		else 
		{
			Popup.serverError(ContestActivity.this);
		}
	}
	
	
	
	@Override
	protected int getAnalyticsMajorResource() 
	{
		
		return R.string.analytics_res_major_contest;
	}
	
	
	
	/**
	 * ImageCache callback: the bitmap is stored on dataContest so a later thumbnail tap can open
	 * the prize screen, then it is drawn into the thumbnail.
	 */
	public void onImageRetreived(String url, Bitmap image, Object extra) 
	{
		this.dataContest.image = image;
		format.formatImageView(this, R.id.contest_activity_thumb, this.dataContest.image,true);
	}
	
}
