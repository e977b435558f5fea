/*
 * Builds alert dialogs and routes every one through show, which displays it at once on the main
 * thread and otherwise posts it to a handler on the main looper. The variants differ in their
 * buttons: plain OK, OK that pops the current screen, one or two action buttons, or a list of ways
 * to share.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.social.twitter.Shareable;

/** The app's alert dialogs. They may be asked for from any thread (e.g. a loader's); they show on the UI thread. */
public class Popup {
	private static void show(final AlertDialog.Builder builder) {
		// Comparing loopers tells whether this is the main thread; from any other thread, showing
		// is posted so the UI work happens on the main thread.
		if (Looper.myLooper() == Looper.getMainLooper()) builder.show();
		else new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { builder.show(); }
		});
	}

	public static void popup(Context context, String title, String message) {
		show(new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null));
	}

	/** Shows the message; OK closes the current screen. */
	public static void popupAndPop(Activity activity, String title, String message) {
		// Not cancelable, so the dialog closes only through OK, which always pops the screen.
		show(new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						NavigationManager.popActivity();
					}
				}));
	}

	public static void serverError(Activity activity) {
		// Uses the title and message kept for the malformed-XML code.
		popup(activity, Connection.errorPopupTitle(Connection.CODE_MALFORMED_XML), Connection.errorPopupMessage(Connection.CODE_MALFORMED_XML));
	}

	public static void actionPopup(Context context, String title, String message, Runnable action, String actionLabel) {
		// Passes no second label, so only the action button is added.
		actionPopup(context, title, message, action, actionLabel, null, null);
	}

	/** Two buttons, each running its action; a button without a label is left out. */
	public static void actionPopup(Context context, String title, String message, final Runnable action, String actionLabel,
			final Runnable other, String otherLabel) {
		AlertDialog.Builder b = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false);
		b.setPositiveButton(actionLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				if (action != null) action.run();
			}
		});
		// Only the second button depends on its label; the first is always set.
		if (otherLabel != null)
			b.setNegativeButton(otherLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					if (other != null) other.run();
				}
			});
		show(b);
	}

	/** The ways to share: Facebook, Twitter, e-mail, text message. */
	public static void sharePopup(Activity activity, final Shareable shareable) {
		final String[] ways = { "Facebook", "Twitter", "Email", "Text Message" };
		show(new AlertDialog.Builder(activity).setTitle("Share").setItems(ways, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				// The indexes follow the ways array: 0 Facebook, 1 Twitter, 2 Email; default takes
				// 3, Text Message.
				switch (which) {
					case 0: shareable.shareOnFacebook(); break;
					case 1: shareable.shareOnTwitter(); break;
					case 2: shareable.shareInEmail(); break;
					default: shareable.shareInTextMessage(); break;
				}
			}
		}).setNegativeButton("Cancel", null));
	}
}
