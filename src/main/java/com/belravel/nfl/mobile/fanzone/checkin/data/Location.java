/*
 * Reads the Name and Id child texts of a location node. The fixed serialVersionUID keeps the
 * serialized form stable under Java serialization.
 */
package com.belravel.nfl.mobile.fanzone.checkin.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** A place to check in at: {@code <Location><Name/><Id/></Location>}. */
public class Location implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id, name;

	public Location(Node node) {
		name = node.getTextForChild("Name");
		id = node.getTextForChild("Id");
	}
}
