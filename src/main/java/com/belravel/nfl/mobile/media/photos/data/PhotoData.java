/*
 * Reads a gallery's Title and numbers its photos as it builds them.
 */
package com.belravel.nfl.mobile.media.photos.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A photo gallery: its Title and its photos in order. */
public class PhotoData extends ArrayList<Photo> {
	private static final long serialVersionUID = 1L;

	public String title;

	public PhotoData(Node node) {
		title = node.getTextForChild("Title");
		// size() + 1 is evaluated before add, so the first Photo gets 1, the second 2, and so on.
		for (Node n : node.getChildrenWithName("Photo")) add(new Photo(n, size() + 1));
	}
}
