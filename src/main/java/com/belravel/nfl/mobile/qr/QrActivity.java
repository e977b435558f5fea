/*
 * Launches an external barcode scanner as soon as the screen is created, and again whenever the
 * button is pressed, then hands the scanned text to QRProcessor. The processor answers through
 * onIntentReceived, which starts the returned intent, or through onError, which shows a popup.
 * While it works, the spinner replaces the icon. populate must run before launchScanner, because
 * the result path uses the views it looks up.
 */
package com.belravel.nfl.mobile.qr;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.rentatix.rentatix.R;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;

public class QrActivity extends YinzMenuActivity implements QRProcessor.QRProcessorListner, View.OnClickListener
{
	/**
	 * Request code that onActivityResult checks to recognise the scanner's answer.
	 */
	private static final int REQUEST_SCAN_QR = 0;
	private View icon, spinner, button;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		populate();
        launchScanner();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        titlebar.setCenterImage(R.drawable.titlebar_logo);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(requestCode == REQUEST_SCAN_QR)
		{
			// A cancelled scan leaves the screen untouched, with the spinner still hidden.
			if(resultCode == RESULT_OK) 
			{
		    	// the processor opens the scanned content (onIntentReceived) or reports it (onError)
		    	spinner.setVisibility(View.VISIBLE);
		    	icon.setVisibility(View.INVISIBLE);
		    	// The scanner returns the decoded text in the "SCAN_RESULT" extra.
		    	QRProcessor.process(this, data.getStringExtra("SCAN_RESULT"), this);
		    }
		}
	}

	@Override
	public void onError(Exception e) 
	{
		// The view changes are posted with runOnUiThread, so this callback may be invoked from any
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() 
			{
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
			
		});
		
		DLog.e("Error processing qr code", e);
		Popup.popup(this, "Error processing QR Code", "An error occurred while processing your QR Code. Please verify that it is a Verizon Center QR Code and try again");
	}

	@Override
	public void onIntentReceived(final Intent intent) 
	{
		runOnUiThread(new Runnable() {

			@Override
			public void run() 
			{
				spinner.setVisibility(View.INVISIBLE);
				icon.setVisibility(View.VISIBLE);
			}
			
		});
		
		// Starts whatever intent the processor built from the scanned content.
		super.startActivity(intent);
	}

	@Override
	public void onClick(View v) 
	{
		// Only the rescan button is handled here.
		if(v.equals(button))
		{
			launchScanner();
		}
	}
	
	private void populate()
	{
		setContentView(R.layout.qr_activity);
		
		icon = findViewById(R.id.qr_activity_icon);
		
		spinner = findViewById(R.id.qr_activity_spinner);
		// Starts as GONE so it takes no layout space until a scan succeeds; later it toggles with
		// INVISIBLE.
		spinner.setVisibility(View.GONE);
		
		// the button relaunches the barcode scanner
		button = findViewById(R.id.qr_activity_button);
		button.setOnClickListener(this);
	}
	
	private void launchScanner()
	{
    	Intent i = new Intent("com.google.zxing.client.android.SCAN");
        i.putExtra("SCAN_MODE", "QR_CODE_MODE");
        
        try
        {
        	super.startActivityForResult(i, REQUEST_SCAN_QR);
        }
        
        catch(ActivityNotFoundException e)
        {
        	// No app handles the scan action, so offer to open the scanner's store listing; Cancel
        	// does nothing.
        	Popup.actionPopup(this, "Barcode scanner not found",
        			"This phone does not appear to have a barcode scanner.  Please download \"Barcode Scanner\" from \"ZXing Team\" from the Android Marketplace",
        			new Runnable()
        			{
        				public void run()
        				{
        					QrActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.zxing.client.android")));
        				}
        			}, "Open Market", new Runnable(){ public void run()
        			{
        			} }, "Cancel");
        }
	}
	 protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_qr;
	}

}
