/*
 * Copies counter, id, caption and url from a Photo for the slideshow's Intent; thumbUrl and the
 * thumb Bitmap are left out.
 */
package com.belravel.nfl.mobile.media.photos.slideshow;

import com.belravel.nfl.mobile.media.photos.data.Photo;

import java.io.Serializable;

/** The parts of a photo that the slideshow gets in its Intent. */
public class SlideshowPhoto implements Serializable {
	private static final long serialVersionUID = 1L;

	public int counter;
	public String id, caption, url;

	public SlideshowPhoto(Photo photo) {
		counter = photo.counter;
		id = photo.id;
		caption = photo.caption;
		url = photo.url;
	}
}
