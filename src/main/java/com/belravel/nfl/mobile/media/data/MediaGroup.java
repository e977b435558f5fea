/*
 * Reads a media section's heading, then adds each Item child as a MediaItem in order while
 * recording which item types the section holds. Each has* flag goes true on the first item of its
 * type and is never reset, so a flag answers "any of this kind?" without a second pass.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A section of the media feed: {@code <MediaSection Heading=""><Item Type=""/>...</MediaSection>}, and which kinds it holds. */
public class MediaGroup extends ArrayList<MediaItem> {
	private static final long serialVersionUID = 1L;

	public String heading;
	public boolean hasAudio, hasBlogs, hasNews, hasPhotos, hasVideo, hasFanFeedr;

	public MediaGroup(Node node) {
		heading = node.getAttributeWithName("Heading");
		for (Node n : node.getChildrenWithName("Item")) {
			MediaItem item = new MediaItem(n);
			add(item);
			// Types that match none of these six cases are still added to the list but set no
			// flag.
			switch (item.type) {
				case AUDIO: hasAudio = true; break;
				case BLOG: hasBlogs = true; break;
				case NEWS: hasNews = true; break;
				case PHOTOS: hasPhotos = true; break;
				case VIDEO: hasVideo = true; break;
				case FANFEEDR: hasFanFeedr = true; break;
			}
		}
	}
}
