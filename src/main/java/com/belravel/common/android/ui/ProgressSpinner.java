/*
 * Each startAnimation shows the view and starts a freshly loaded animation; stopAnimation only
 * clears the animation and leaves the view visible.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/** A spinner image that turns with the animation RESOURCE_ID_ANIMATION while shown. */
public class ProgressSpinner extends ImageView {
	public static int RESOURCE_ID_ANIMATION = 0;

	public ProgressSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAnimation() {
		setVisibility(View.VISIBLE);
		// The no-argument method overloads View.startAnimation(Animation), which is the method
		// called here.
		startAnimation(AnimationUtils.loadAnimation(getContext(), RESOURCE_ID_ANIMATION));
	}

	public void stopAnimation() {
		clearAnimation();
	}
}
