/*
 * Extends the navigation entry built from a menu node and id with the id of the URL group it opens
 * in.
 */
package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/** An entry of the side menu: a navigation entry that belongs to a group (one base URL each, by its id). */
public class NavigationSideMenuEntry extends NavigationMenuEntry {
	public String group_id;

	public NavigationSideMenuEntry(Node n, String id, String groupId) {
		super(n, id);
		this.group_id = groupId;
	}
}
