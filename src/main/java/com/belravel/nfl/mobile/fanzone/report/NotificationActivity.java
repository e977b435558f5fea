/*
 * Report-a-problem form. The issue and subissue come from IssuePickActivity through the static
 * ISSUE and SUBISSUE strings, the section comes from a picker dialog, and row, seat and comments
 * are typed in. Submit checks the input, then either reports success at once when Config.CANNED is
 * set, opens an SMS intent when TEXT_REPORTING is set, or posts an XML report on a background
 * thread. The post's result comes back on the UI thread. The sending flag ignores further Submit
 * taps until endSend.
 */
package com.belravel.nfl.mobile.fanzone.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.landscape.LandscapeEligibleActivity;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.ui.picker.SectionPicker;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.locator.data.SeatingLocation;
import com.belravel.nfl.mobile.util.config.Config;

public class NotificationActivity extends LandscapeEligibleActivity implements View.OnClickListener
{
	/**
	 * Shared with IssuePickActivity; an empty string means nothing has been chosen, and both are
	 * reset after a successful send.
	 */
	public static String ISSUE = "";
	public static String SUBISSUE = "";

	private static final String URL = "/Notify/Index";
	
	/**
	 * When true, send builds an SMS to TEXT_NUMBER prefixed with TEXT_KEYWORD instead of posting
	 * to the server.
	 */
	public static boolean TEXT_REPORTING = false;
	
	public static String TEXT_NUMBER;
	public static String TEXT_KEYWORD;

	private View button_send;
	private EditText input_comments;
	private EditText input_seat;
	private EditText input_row;
	private Button button_section;
	
	// Notification Issues
	private TextView label_issue;
	private View button_issue;
	/**
	 * True from the start of send until endSend; while it is true, onClick ignores Submit.
	 */
	private boolean sending;

	// Colors (Issues Label)
	int color_default;
	/**
	 * The issue label uses color_default when both choices are set and color_hint for the
	 * placeholder.
	 */
	int color_hint;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		
		// Loaded here so the lists exist before IssuePickActivity reads NotificationIssues.
		NotificationIssues.loadIssues( this );
		
		Resources res = getResources();
		color_default = res.getColor( R.color.text_38 );
		color_hint = res.getColor( R.color.text_aa );

		sending = false;
		populate();
	}

	@Override
	protected int getAnalyticsMajorResource()
	{
		return(R.string.analytics_res_major_notify);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Run on every resume so the label shows choices just made in IssuePickActivity.
		setIssueButton();
	}

	@Override
	public void onClick( View v )
	{
		if( v.equals( button_issue ) )
		{
			// Start the list selection activity
			Intent i = new Intent( this, IssuePickActivity.class );
			super.startActivity( i );
		}
		else if( v.equals( button_send ) )
		{
			if( !sending )
				send();
		}
		else if(v.equals(button_section))
		{
			selectSection();
		}
	}

	@Override
	protected void populateTitlebar()
	{
		titlebar.setCenterTitle( "Report a Problem" );
		button_send = titlebar.setRightTextButton( "Submit", R.layout.view_button_titlebar_wide, R.id.button_titlebar_text, this, BaseConfig.RESOURCE_VERSION );
		button_send.setOnClickListener( this );
	}

	@Override
	protected boolean hideTitlebarInLandscape() { return(false); }

	private void populate()
	{
		setContentView( R.layout.notification_activity );

		// Input Views
		input_comments = (EditText)findViewById( R.id.notification_activity_input_comments );
		input_seat = (EditText)findViewById( R.id.notification_activity_input_seat );
		input_row = (EditText)findViewById( R.id.notification_activity_input_row );

		// Issue Views
		label_issue = (TextView)findViewById( R.id.notification_activity_label_issue );
		button_issue = findViewById( R.id.notification_activity_button_issue );
		button_issue.setOnClickListener( this );
		
		button_section = (Button)findViewById(R.id.notification_activity_button_section);
		button_section.setOnClickListener(this);
	}

	/**
	 * Checks the issue first, then the section button's text length; a picked value is shown with
	 * a "Section " or "Suite " prefix, so any pick passes the three-character check.
	 */
	private void send()
	{
		// Verify that the right bits of information are available
		if( SUBISSUE.length() == 0 || ISSUE.length() == 0 )
			Popup.popup( this, "Select an issue", "Please select an issue type." );
		else if(button_section.getText().length() < 3)
		{
			Popup.popup(this, "Enter your section", "Please enter your three digit section or suite number.");
		}

		else
		{
			sending = true;
			// The spinner and the sending flag are set before the branch, so all three paths start
			// in the sending state.
			postShowSpinner();

			if( Config.CANNED )
			{
				runOnUiThread( new Runnable(){ public void run(){ onSendSuccess(); } } );
			}
			else if( TEXT_REPORTING )
			{
				String comments = input_comments.getText().toString();
				String seat = input_seat.getText().toString();
				String row = input_row.getText().toString();
				
				String section = button_section.getText().toString();
				
				DLog.v( "Section: "+section );
				DLog.v( "Row: "+row );
				DLog.v( "Seat: "+seat);
				DLog.v( "Comments: "+comments );
				
				// Added only when row or seat is non-empty: row "12", seat "" gives "Row 12, Seat
				// , ". With keyword K, issue A, subissue B, section "Section 101" and comments
				// "x", the body is "K Issue: A: B; Section 101, x".
				String immediate_location = "";
				if(row.length() > 0 || seat.length() > 0)
					immediate_location = "Row "+row+", Seat "+seat+", ";
				
				// Fire off a text message
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.putExtra( "address" , TEXT_NUMBER );
				intent.putExtra( "sms_body" , TEXT_KEYWORD+" Issue: "+ISSUE+": "+SUBISSUE+"; "+section+", "+immediate_location+comments);
				intent.setType("vnd.android-dir/mms-sms");
				NavigationManager.replaceTopActivity( this, intent );
			}
			else
			{
				// Send in the background
				Thread thread = new Thread()
				{
					@Override
					public void run()
					{
						sendAsync();
					}
				};
				thread.start();
			}
		}
	}

	/**
	 * Builds a Report node with the app_id venue and the form fields, then POSTs it to the
	 * client.venue_url system property (or venue_base_url when that is unset) plus /Notify/Index.
	 * Only code 200 counts as success; any other code goes to onSendFailure.
	 */
	private void sendAsync()
	{

		String comments = input_comments.getText().toString();
		String seat = input_seat.getText().toString();
		String row = input_row.getText().toString();
		
		String section = button_section.getText().toString();

		Node node = new Node( "Report" );
		node.addChild( new Node( "Venue", getResources().getString( R.string.app_id ) ) );
		node.addChild( new Node( "Comment", comments ) );
		node.addChild( new Node( "Section", section ) );
		node.addChild( new Node( "Row", row ) );
		node.addChild( new Node( "Seat", seat ) );
		node.addChild( new Node( "Issue", ISSUE ) );
		node.addChild( new Node( "Subissue", SUBISSUE ) );

		Connection connection = ConnectionFactory.getConnection( System.getProperty( "client.venue_url", getResources().getString( R.string.venue_base_url ) ) + URL,
				ConnectionFactory.RequestMethod.POST, node.toNetworkString().getBytes(), null, null, false );
		if( connection.code == 200 )
			runOnUiThread( new Runnable(){ public void run(){ onSendSuccess(); } } );
		else
		{
			final int code = connection.code;
			runOnUiThread( new Runnable(){ public void run(){ onSendFailure(); } } );
		}
	}

	/**
	 * Clears the comments and both issue strings so the next report starts fresh; section, row and
	 * seat are kept.
	 */
	private void onSendSuccess()
	{
		
		Popup.popup( this, "Notification sent", "Thank you for reporting this issue." );
		endSend();
		input_comments.setText("");
		SUBISSUE = "";
		ISSUE = "";
		setIssueButton();
	}

	private void onSendFailure()
	{
		Popup.serverError( this );
		endSend();
	}

	/**
	 * Hides the spinner and lets Submit work again.
	 */
	private void endSend()
	{
		postHideSpinner();
		sending = false;
	}

	// Updates the issue button to match the issues selected
	private void setIssueButton(){
		// Both choices are needed; if either is empty, the placeholder is shown in the hint color.
		if( SUBISSUE.length() == 0 || ISSUE.length() == 0 )
		{
			label_issue.setTextColor( color_hint );
			label_issue.setText( "NONE SELECTED" );
		}
		else
		{
			label_issue.setTextColor( color_default );
			label_issue.setText( ISSUE + " / " + SUBISSUE );
		}
	}
	
	
	/**
	 * Displays a dialog for picking the section or suite when the section button is tapped
	 */
	private void selectSection(){
		// The chosen value is applied only on OK; Cancel leaves the button text as it was.
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		
		//custom view
		final SectionPicker picker = new SectionPicker(this); 
		ab.setView(picker);
		
		ab.setPositiveButton( "OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// A picker type other than "Section" is treated as a suite.
				SeatingLocation user_loc = seatingLocationFromSection(picker.getType().equals("Section"), picker.getSection());
				updateSectionOrSuite( user_loc );
			}
		});

		ab.setNegativeButton( "Cancel", null );

		ab.create().show();
	}
	
	
	/**
	 * Builds the SeatingLocation just to carry the suite flag and the name into
	 * updateSectionOrSuite.
	 */
	private SeatingLocation seatingLocationFromSection( boolean isSection, String section)
	{
		SeatingLocation loc = new SeatingLocation();
		
		loc.is_suite = !isSection;
		loc.name = section;
		
		DLog.v( "Calling seatingLocationFromSection(): isSection: "+isSection+": section: "+section );
		
		return loc;
	}
	
	
	private void updateSectionOrSuite( SeatingLocation user_location )
	{
		// Suite "B12" shows as "Suite B12", and section "101" shows as "Section 101".
		if( user_location.is_suite )
		{
			button_section.setText( "Suite "+user_location.name );
		}
		else
		{
			button_section.setText( "Section "+user_location.name );
		}
	}
}
