/*
 * Builds one Tweet per Tweet child of the node, keeping feed order. Other children are skipped.
 */
package com.belravel.nfl.mobile.fanzone.twitter.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The social feed's posts, in feed order. */
public class TwitterData extends ArrayList<Tweet> {
	private static final long serialVersionUID = 1L;

	public TwitterData(Node node) {
		for (Node n : node.getChildrenWithName("Tweet")) add(new Tweet(n));
	}
}
