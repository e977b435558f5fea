/*
 * Each overload finds a view by id under a parent view or an activity, casts it, and ends in the
 * TextView or ImageView variant that sets the content. Returning the view lets the caller keep
 * working with it after one call.
 */
package com.belravel.common.android.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Puts texts and images into the views of a layout, found by id, and hands the view back. */
public class ViewFormatter {
	public TextView formatTextView(View parent, int id, String text) {
		// The id must name a TextView, or the cast fails.
		return formatTextView((TextView) parent.findViewById(id), text);
	}

	public TextView formatTextView(Activity activity, int id, String text) {
		return formatTextView((TextView) activity.findViewById(id), text);
	}

	public TextView formatTextView(TextView view, String text) {
		view.setText(text);
		return view;
	}

	public ImageView formatImageView(View parent, int id, Bitmap image) {
		return formatImageView((ImageView) parent.findViewById(id), image);
	}

	public ImageView formatImageView(View parent, int id, int drawable) {
		// Takes a drawable resource id instead of a bitmap, and never changes visibility.
		ImageView view = (ImageView) parent.findViewById(id);
		view.setImageResource(drawable);
		return view;
	}

	/** With hideWithoutImage, a missing image hides the view, and an image shows it. */
	public ImageView formatImageView(View parent, int id, Bitmap image, boolean hideWithoutImage) {
		return showImage((ImageView) parent.findViewById(id), image, hideWithoutImage);
	}

	public ImageView formatImageView(Activity activity, int id, Bitmap image) {
		return formatImageView((ImageView) activity.findViewById(id), image);
	}

	public ImageView formatImageView(Activity activity, int id, Bitmap image, boolean hideWithoutImage) {
		return showImage((ImageView) activity.findViewById(id), image, hideWithoutImage);
	}

	public ImageView formatImageView(ImageView view, Bitmap image) {
		// A null bitmap clears the image but leaves the visibility as it was.
		view.setImageBitmap(image);
		return view;
	}

	private ImageView showImage(ImageView view, Bitmap image, boolean hideWithoutImage) {
		// Because the bitmap is set before the visibility, a hidden view already holds the right
		// image when it is shown again.
		formatImageView(view, image);
		if (hideWithoutImage) view.setVisibility(image == null ? View.GONE : View.VISIBLE);
		return view;
	}

	public View setViewVisibility(View parent, int id, int visibility) {
		return setViewVisibility(parent.findViewById(id), visibility);
	}

	public View setViewVisibility(View view, int visibility) {
		view.setVisibility(visibility);
		return view;
	}
}
