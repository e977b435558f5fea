/*
 * Copies a camera's four child texts into fields.
 */
package com.belravel.nfl.mobile.live.cameras.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/** A camera angle: {@code <Camera><Id/><Title/><ThumbUrl/><Url/></Camera>}; its thumbnail once fetched. */
public class CameraAngle {
	public String id, title, thumbUrl, url;
	/**
	 * Starts null; nothing here loads it from thumbUrl, so it is set only by code that fetches the
	 * image.
	 */
	public Bitmap thumb;

	public CameraAngle(Node node) {
		id = node.getTextForChild("Id");
		title = node.getTextForChild("Title");
		thumbUrl = node.getTextForChild("ThumbUrl");
		url = node.getTextForChild("Url");
	}
}
