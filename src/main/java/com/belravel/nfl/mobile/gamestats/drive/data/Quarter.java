/*
 * Takes the quarter's label from its Name attribute and builds one Drive per Drive child, in feed
 * order.
 */
package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The drives of one quarter: {@code <Quarter Name=""><Drive/>...</Quarter>}. */
public class Quarter {
	public String name;
	public ArrayList<Drive> drives = new ArrayList<Drive>();

	public Quarter(Node node) {
		name = node.getAttributeWithName("Name");
		for (Node n : node.getChildrenWithName("Drive")) drives.add(new Drive(n));
	}
}
