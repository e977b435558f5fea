/*
 * Lists each Camera child as a CameraAngle in document order and keeps the Unavailable text. The
 * two are read independently, so both can be present together.
 */
package com.belravel.nfl.mobile.live.cameras.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The camera angles of the live or replay feed, and the text shown while they are unavailable (Unavailable). */
public class CameraData extends ArrayList<CameraAngle> {
	private static final long serialVersionUID = 1L;

	public String unavailable_text;

	public CameraData(Node node) {
		for (Node n : node.getChildrenWithName("Camera")) add(new CameraAngle(n));
		unavailable_text = node.getTextForChild("Unavailable");
	}
}
