/*
 * Shows the items in a single-choice dialog with the given row checked. Tapping a row dismisses
 * the dialog and hands that row's text and the extra to the listener, while Cancel only closes it.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

/** A single-choice list dialog; the item picked goes to the listener with the caller's extra. */
public class ListSelectionPopup {
	public interface ListSelectionPopupListener {
		void onPopupListItemSelected(Object selected, Object extra);
	}

	public static void popupList(Activity activity, final ArrayList<String> items, String title, int selected,
			final ListSelectionPopupListener listener, final Object extra) {
		new AlertDialog.Builder(activity).setTitle(title)
				.setSingleChoiceItems(items.toArray(new String[0]), selected, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// which is the tapped row's index in the array built from items, so it
						// indexes items directly.
						listener.onPopupListItemSelected(items.get(which), extra);
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
