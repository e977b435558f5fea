/*
 * Launches the Rentatix activity with the app name and analytics version string taken from
 * resources, and shows an error alert when the launch intent cannot be built. Dialogs are kept in
 * static fields, so only the most recent progress dialog and error dialog are held at any time.
 */
package com.belravel.nfl.mobile.rentatix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.rentatix.rentatix.RentatixIntentFactory;
import com.rentatix.rentatix.R;
import com.rentatix.rentatix.exceptions.RentatixLaunchException;
import com.belravel.common.android.util.DLog;

/**
 * Convenience helper wrapper for Rentatix.
 */
public class RentatixManager {

	private static final int DIALOG_PROGRESS = 0; // no longer in use...
	  private static final int DIALOG_ERROR = 1;

	  private static final boolean DELAY_START = false;

	  private static ProgressDialog progress;
	  private static AlertDialog alert;

	  /**
	   * Returns the Rentatix launch intent, built with the application
	   * name and version provided in the resource file. Shows an error
	   * dialog and returns null if the intent cannot be created.
	   * 
	   * @param c
	   *          Current Android context
	   */
	  public static Intent getRentatixIntent(Context c) {
		  Intent intent = null;
	    try {
	    	intent = RentatixIntentFactory.getRentatixLaunchIntent(c, c.getString(R.string.app_name), 
		        c.getString(R.string.analytics_app_version));
	    } catch (RentatixLaunchException entitlement) {
	    	DLog.v("Error getting intent");
	    	showDialog(c, DIALOG_ERROR);
	    }
	    return intent;
	  }
	     
	  /**
	   * Builds the intent and starts the activity in one step; on RentatixLaunchException nothing
	   * is launched and the error alert is shown instead.
	   */
	  public static void startRentatix(final Context c) {
		    
		    try {
		    	c.startActivity(RentatixIntentFactory.getRentatixLaunchIntent(c, c.getString(R.string.app_name), 
			    		c.getString(R.string.analytics_app_version)));
		    } catch (RentatixLaunchException entitlement) {
		    	Log.e("AKTest", "Error getting intent", entitlement);
		    	showDialog(c, DIALOG_ERROR);
		    }
		    
		  }

	  /**
	   * The progress branch builds and configures its dialog without showing it, while the error
	   * branch builds an alert with a single OK button and shows it at once.
	   */
	  private static void showDialog(Context c, int id) {
	    if (id == DIALOG_PROGRESS) {
	      progress = new ProgressDialog(c);
	      progress.setMessage("Loading Augmented Reality...");
	      progress.setIndeterminate(true);
	      progress.setCancelable(false);
	    } else if (id == DIALOG_ERROR) {
	      alert = new AlertDialog.Builder(c).setCancelable(true)
	          .setMessage("Error Starting Augmented Reality")
	          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

	            // The OK button needs no action of its own, because an AlertDialog button closes
	            // the dialog when it is pressed.
	            public void onClick(DialogInterface dialog, int which) {

	              // nothing
	            }

	          }).create();
	      alert.show();
	    }

	  }

	  /**
	   * Requires showDialog to have run earlier with the same id; otherwise the matching static
	   * field is null and the call throws a NullPointerException.
	   */
	  private static void dismissDialog(Context c, int id) {
	    if (id == DIALOG_PROGRESS) {
	      progress.dismiss();
	    } else if (id == DIALOG_ERROR) {
	      alert.dismiss();
	    }
	  }
	}
