/*
 * Builds a list of Stream objects, one per Stream child in document order, each reading its own
 * node; with no Stream children the list is empty.
 */
package com.belravel.nfl.mobile.radio;

import com.belravel.common.android.radio.Stream;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** The radio streams of the radio feed ({@code <Stream/>} elements), in feed order. */
public class RadioData extends ArrayList<Stream> {
	private static final long serialVersionUID = 1L;

	public RadioData(Node node) {
		for (Node n : node.getChildrenWithName("Stream")) add(new Stream(n));
	}
}
