/*
 * Copies a photo's four child texts and stores the place in its gallery that the caller passes in.
 */
package com.belravel.nfl.mobile.media.photos.data;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/** A photo of a gallery: {@code <Photo><Id/><Caption/><ThumbUrl/><Url/></Photo>}; counter is its place (from 1). */
public class Photo {
	public int counter;
	public String id, caption, thumbUrl, url;
	public Bitmap thumb;

	/**
	 * counter is whatever the caller supplies; PhotoData gives the 1-based position in the
	 * gallery.
	 */
	public Photo(Node node, int counter) {
		this.counter = counter;
		id = node.getTextForChild("Id");
		caption = node.getTextForChild("Caption");
		thumbUrl = node.getTextForChild("ThumbUrl");
		url = node.getTextForChild("Url");
	}
}
