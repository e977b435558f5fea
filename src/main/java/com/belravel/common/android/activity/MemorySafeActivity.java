/*
 * Activity base class that, when destroyed, walks the view tree given to setRootView. For each
 * view it clears the callback of the background, and of the drawable too when the view is an
 * ImageView. Subclasses must call setRootView with their layout root; otherwise onDestroy clears
 * nothing.
 */
package com.belravel.common.android.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Lets go of the drawables of its view tree when destroyed, so a finished screen's images can be freed. */
public class MemorySafeActivity extends Activity {
	private ViewGroup rootView;

	protected void setRootView(ViewGroup root) {
		// Only this tree is walked, so views outside it keep their drawables' callbacks.
		rootView = root;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The framework's onDestroy runs first. Nulling the field then drops this activity's hold
		// on the tree.
		if (rootView != null) unbind(rootView);
		rootView = null;
	}

	/**
	 * Depth-first over every child, so the recursion goes as deep as the view tree. Clearing each
	 * callback leaves the drawable no longer pointing back at its view.
	 */
	private static void unbind(View v) {
		Drawable background = v.getBackground();
		if (background != null) background.setCallback(null);
		if (v instanceof ImageView) {
			Drawable d = ((ImageView) v).getDrawable();
			if (d != null) d.setCallback(null);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) unbind(g.getChildAt(i));
		}
	}
}
