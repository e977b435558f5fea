/*
 * Adds an icon setter and animation control to a frame layout that is inflated from a layout
 * holding the icon view.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

/** A title-bar button that shows an icon (Titlebar.RESOURCE_ID_BUTTON_ICON in its layout), which can be animated. */
public class IconButton extends android.widget.FrameLayout {
	private ImageView icon;

	public IconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private ImageView icon() {
		// Looked up on first use because inflation adds the children only after the constructor
		// has run.
		if (icon == null) icon = (ImageView) findViewById(Titlebar.RESOURCE_ID_BUTTON_ICON);
		return icon;
	}

	public void setImageResource(int resource) {
		icon().setImageResource(resource);
	}

	/** Runs the animation on the icon; null stops it. */
	public void animateIcon(Animation animation) {
		if (animation == null) icon().clearAnimation();
		else icon().startAnimation(animation);
	}
}
