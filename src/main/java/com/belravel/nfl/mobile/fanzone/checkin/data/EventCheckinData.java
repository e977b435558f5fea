/*
 * The constructor reads four child texts of the given node once. Later changes to the node do not
 * reach these fields.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

/** The check-in note feed: the event's place on each service and its picture: {@code <FoursquareId/><FacebookId/><Venue/><ImageUrl/>}. */
public class EventCheckinData {
	public String foursquareId, facebookId, venue, imageUrl;

	public EventCheckinData(Node node) {
		foursquareId = node.getTextForChild("FoursquareId");
		facebookId = node.getTextForChild("FacebookId");
		venue = node.getTextForChild("Venue");
		imageUrl = node.getTextForChild("ImageUrl");
	}
}
