/*
 * One row of the media list: a group header, a media or live item, or a placeholder with neither.
 */
package com.belravel.nfl.mobile.media.list;

import com.belravel.nfl.mobile.media.data.MediaGroup;
import com.belravel.nfl.mobile.media.data.MediaItem;

public class MediaRow {
	
	public static enum Type
	{
		HEADER,MEDIA,LIVE,NO_MEDIA,NO_LIVE;
	}
	
	public MediaRow(MediaGroup group)
	{
		this.group = group;
		type = Type.HEADER;
	}
	
	public MediaRow(MediaItem item)
	{
		this.item = item;
		// An item with live_event set becomes a LIVE row whether or not it is live now.
		type = item.live_event ? Type.LIVE : Type.MEDIA;
	}
	
	public MediaRow(MediaItem item, Type type)
	{
		this.item = item;
		this.type = type;
	}
	
	public MediaRow(Type type)
	{
		this.type = type;
	}
	
	public MediaGroup group;
	public MediaItem item;
	public Type type;

}
