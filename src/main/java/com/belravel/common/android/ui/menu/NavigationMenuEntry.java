/*
 * Holds one menu entry, either built from a type and an id or read from an XML node; the id always
 * comes from the caller, never from the node.
 */
package com.belravel.common.android.ui.menu;

import com.belravel.common.android.xml.Node;

/**
 * One entry of the navigation menu, read from an Item of the navigation_menu file:
 * {@code <Item Type="MEDIA"><Title/><Icon/><AltName/><Url/><AnalyticsMajorResource/><AnalyticsMinorResource/><Config/></Item>}
 * (the same children as a sub-menu Item).
 */
public class NavigationMenuEntry {
	public enum EntryType {
		HOME, VENUE_HOME, RADIO, BLANK, MEDIA, LIVE_MEDIA, LIVE_VIDEO, GAMETRACKER, STATISTICS, SCHEDULE, RADIO_PAGE,
		SCORES, FANTASY, SPONSOR, STANDINGS, JUMBOTRON, TICKETS, TWITTER, TEAM, WEBSITE, SUBMENU, LEAGUE, CHEER
	}

	public EntryType type;
	public String id;
	public String name;
	public String icon_uri;
	public String alt_name;
	public String url;
	public String analyticsMajor;
	public String analyticsMinor;
	public String raw_resource_uri;

	public NavigationMenuEntry(EntryType type, String id) {
		this.type = type;
		this.id = id;
	}

	public NavigationMenuEntry(Node n, String id) {
		// The Type attribute must match an EntryType name exactly, including case, or valueOf
		// throws.
		this(EntryType.valueOf(n.getAttributeWithName("Type")), id);
		name = n.getTextForChild("Title");
		icon_uri = n.getTextForChild("Icon");
		// AltName falls back to the title only when the child is missing.
		alt_name = n.hasChildWithName("AltName") ? n.getTextForChild("AltName") : name;
		url = n.getTextForChild("Url");
		analyticsMajor = n.getTextForChild("AnalyticsMajorResource");
		analyticsMinor = n.getTextForChild("AnalyticsMinorResource");
		raw_resource_uri = n.getTextForChild("Config");
	}
}
