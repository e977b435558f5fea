/*
 * Slides the side menu in and out by scrolling. initViews parks the view at the menu's width so
 * the menu starts hidden. toggleMenu flips the showing flag and smooth-scrolls to 0 or back to
 * that width.
 */
package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Holds the side menu left of the screen's content; scrolled to 0 the menu shows, scrolled past it the menu hides. */
public class MenuHorizontalScrollView extends HorizontalScrollView {
	private SideNavigationMenu menu;
	private boolean menuShowing = false;

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public void initViews(SideNavigationMenu menu) {
		this.menu = menu;
		// Posted so the scroll runs after layout, once the menu's width is measured; before layout
		// getWidth gives 0.
		post(new Runnable() {
			public void run() { scrollTo(menuWidth(), 0); }
		});
	}

	private int menuWidth() {
		return menu == null ? 0 : menu.getWidth();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggleMenu() {
		menuShowing = !menuShowing;
		smoothScrollTo(menuShowing ? 0 : menuWidth(), 0);
	}
}
