/*
 * Copies title, url, id, socialUrl and social from a MediaItem into a Serializable object that can
 * travel as an Intent extra.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;

import java.io.Serializable;

/** The parts of a MediaItem that a player screen gets in its Intent. */
public class SerializableMediaItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title, url, id, socialUrl;
	public SocialShareData social;

	public SerializableMediaItem(MediaItem item) {
		title = item.title;
		url = item.url;
		id = item.id;
		socialUrl = item.socialUrl;
		// The SocialShareData reference is shared, not copied, and it is itself Serializable, so
		// it is written out with the item.
		social = item.social;
	}
}
