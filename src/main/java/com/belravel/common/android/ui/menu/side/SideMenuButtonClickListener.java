/*
 * Sends clicks on the title bar's menu button to the scroll view's toggle, and does nothing until
 * both the scroll view and the menu were given.
 */
package com.belravel.common.android.ui.menu.side;

import android.view.View;

/** The title bar's menu button: shows or hides the side menu. */
public class SideMenuButtonClickListener implements View.OnClickListener {
	private final MenuHorizontalScrollView scrollView;
	private final SideNavigationMenu menu;

	public SideMenuButtonClickListener(MenuHorizontalScrollView scrollView, SideNavigationMenu menu) {
		this.scrollView = scrollView;
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		// The menu is only checked here; the toggling itself goes through the scroll view alone.
		if (scrollView != null && menu != null) scrollView.toggleMenu();
	}
}
