/*
 * Rebuilds the side menu's buttons from the raw navigation menu file each time a listener is set,
 * and tags each button with its entry. A click on a button hands that tagged entry to the
 * listener.
 */
package com.belravel.common.android.ui.menu.side;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belravel.common.android.ui.menu.NavigationMenu;
import com.belravel.common.android.ui.menu.NavigationSideMenuEntry;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/**
 * The side menu: one button per Item of the navigation menu file (right column, then left, numbered like the
 * drop-down menu). An Item's Group attribute names the URL group it opens in (default: the default URL id).
 */
public class SideNavigationMenu extends LinearLayout implements View.OnClickListener {
	private NavigationMenu.NavigationMenuListener listener;

	public SideNavigationMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setListener(NavigationMenu.NavigationMenuListener listener) {
		this.listener = listener;
		// Clears the buttons of an earlier call, so setting the listener again rebuilds the list
		// instead of doubling it.
		removeAllViews();
		Node master = NodeFactory.nodeFromRawXmlResource(getContext(), NavigationMenu.RESOURCE_ID_CONFIG_FILE);
		// One counter runs over both columns: with three right-column items and two left ones, the
		// ids are 1 to 3, then 4 and 5.
		int i = 1;
		for (String column : new String[] { "RightColumn", "LeftColumn" }) {
			Node c = master.getChildWithName(column);
			// A column missing from the file is skipped and uses up no ids.
			if (c == null) continue;
			for (Node item : c.getChildrenWithName("Item")) {
				String group = item.getAttributeWithName("Group");
				NavigationSideMenuEntry entry = new NavigationSideMenuEntry(item, String.valueOf(i++), group != null ? group : BaseConfig.DEFAULT_URL_ID);
				Button b = new Button(getContext());
				b.setText(entry.name);
				b.setTag(entry);
				b.setOnClickListener(this);
				addView(b);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every child added in setListener carries its entry as tag, so the cast holds for these
		// buttons.
		if (listener != null) listener.navigationItemClicked((NavigationSideMenuEntry) v.getTag());
	}
}
