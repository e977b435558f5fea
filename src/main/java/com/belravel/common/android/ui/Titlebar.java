/*
 * Holds three slot containers from a layout that the constructor inflates. Every setter builds or
 * takes one view and swaps it into a slot through put. All static resource fields must be assigned
 * before the first title bar is constructed, because the constructor reads them only then.
 */
package com.belravel.common.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The title bar of every screen: a left, a center and a right slot (RESOURCE_LAYOUT with the ids
 * RESOURCE_ID_VIEW_LEFT/CENTER/RIGHT). Each setter puts one view into its slot in place of what was there.
 * Buttons of resource version 1 and later get the title-bar button background.
 */
public class Titlebar extends FrameLayout {
	public enum Position { LEFT, CENTER, RIGHT }

	public static int RESOURCE_LAYOUT = 0;
	public static int RESOURCE_ID_VIEW_CENTER = 0;
	public static int RESOURCE_ID_VIEW_LEFT = 0;
	public static int RESOURCE_ID_VIEW_RIGHT = 0;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT = 0;
	public static int RESOURCE_LAYOUT_BUTTON_ICON = 0;
	public static int RESOURCE_LAYOUT_BUTTON_TEXT_TOGGLE = 0;
	public static int RESOURCE_ID_BUTTON_ICON = 0;
	public static int RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND = 0;
	public static int[] ATTRS;
	public static int ATTR_BACKGROUND = 0;
	public static int RESOURCE_LAYOUT_TITLE_VIEW = 0;
	public static int LABEL_WIDTH_ONE_BUTTON;
	public static int LABEL_WIDTH_TWO_BUTTONS;
	public static int LABEL_WIDTH_WIDE_BUTTON;

	private final LayoutInflater inflate;
	private ViewGroup left, center, right;

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate = LayoutInflater.from(context);
		// Styled attributes are read only when ATTRS is set and the view comes with attributes; a
		// background id of 0 means none was given.
		if (ATTRS != null && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
			int background = a.getResourceId(ATTR_BACKGROUND, 0);
			if (background != 0) setBackgroundResource(background);
			// The TypedArray must be recycled after use.
			a.recycle();
		}
		// With RESOURCE_LAYOUT at 0 nothing is inflated and the slots stay null, so every slot
		// setter needs it set.
		if (RESOURCE_LAYOUT != 0) {
			inflate.inflate(RESOURCE_LAYOUT, this, true);
			left = (ViewGroup) findViewById(RESOURCE_ID_VIEW_LEFT);
			center = (ViewGroup) findViewById(RESOURCE_ID_VIEW_CENTER);
			right = (ViewGroup) findViewById(RESOURCE_ID_VIEW_RIGHT);
		}
	}

	private static void put(ViewGroup slot, View v) {
		// Emptying the slot first keeps one view per slot.
		slot.removeAllViews();
		slot.addView(v);
	}

	public TextView setCenterTitle(String title) {
		// Inflated with the center slot as parent but not attached, so it gets that slot's layout
		// parameters; put then attaches it.
		TextView label = (TextView) inflate.inflate(RESOURCE_LAYOUT_TITLE_VIEW, center, false);
		label.setText(title);
		put(center, label);
		return label;
	}

	public TextView setCenterTitleAndWidth(String title, int width) {
		TextView label = setCenterTitle(title);
		// setMaxWidth takes pixels.
		label.setMaxWidth(width);
		return label;
	}

	public void setCenterImage(int drawable) {
		ImageView image = new ImageView(getContext());
		image.setImageResource(drawable);
		put(center, image);
	}

	public void setCenterView(View v) {
		put(center, v);
	}

	public void setLeftView(View v) {
		put(left, v);
	}

	public void setRightView(View v) {
		put(right, v);
	}

	private IconButton iconButton(ViewGroup slot, int icon, View.OnClickListener listener, int resourceVersion) {
		// The root of RESOURCE_LAYOUT_BUTTON_ICON must be an IconButton for this cast to succeed.
		IconButton button = (IconButton) inflate.inflate(RESOURCE_LAYOUT_BUTTON_ICON, slot, false);
		button.setImageResource(icon);
		button.setOnClickListener(listener);
		// Version 0 keeps the layout's own background; version 1 or more swaps in the title-bar
		// button background, provided that id is set.
		if (resourceVersion >= 1 && RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND != 0) button.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		put(slot, button);
		return button;
	}

	public IconButton setLeftIconButton(int icon, View.OnClickListener listener) {
		return iconButton(left, icon, listener, 0);
	}

	public IconButton setLeftIconButton(int icon, View.OnClickListener listener, int resourceVersion) {
		return iconButton(left, icon, listener, resourceVersion);
	}

	public IconButton setRightIconButton(int icon, View.OnClickListener listener) {
		return iconButton(right, icon, listener, 0);
	}

	public IconButton setRightIconButton(int icon, View.OnClickListener listener, int resourceVersion) {
		return iconButton(right, icon, listener, resourceVersion);
	}

	public View setLeftImageButton(int icon, View.OnClickListener listener) {
		// The same button as setLeftIconButton with version 0, returned as a plain View.
		return iconButton(left, icon, listener, 0);
	}

	public View setRightImageButton(int icon, View.OnClickListener listener) {
		return iconButton(right, icon, listener, 0);
	}

	/** A text button from the given layout, its label in the view textId. */
	public View setRightTextButton(String text, int layout, int textId, View.OnClickListener listener, int resourceVersion) {
		// textId must name a TextView inside the inflated button.
		View button = inflate.inflate(layout, right, false);
		((TextView) button.findViewById(textId)).setText(text);
		button.setOnClickListener(listener);
		if (resourceVersion >= 1 && RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND != 0) button.setBackgroundResource(RESOURCE_ID_TITLEBAR_BUTTON_BACKGROUND);
		put(right, button);
		return button;
	}
}
