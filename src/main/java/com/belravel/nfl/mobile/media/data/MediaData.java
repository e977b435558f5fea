/*
 * Parses an XML node into a list holding one media group per MediaSection child, in document
 * order, plus button data from the Buttons child, and searches it for live events in progress.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class MediaData extends ArrayList<MediaGroup>{
	
	private static final long serialVersionUID = 6347397941190006926L;
	
	private static final String NODE_GROUP = "MediaSection";
	
	public ButtonData buttons;
	
	public MediaData(Node node)
	{
		super(node.countChildrenWithName(NODE_GROUP));
		buttons = new ButtonData(node.getChildWithName("Buttons"));
		for(Node group : node.getChildrenWithName(NODE_GROUP))
		{
			super.add(new MediaGroup(group));
		}
		
	}
	
	public boolean hasLiveEventInProgress()
	{
		// Groups are scanned in list order, then items within each group; an item counts only when
		// both live_event and live_now are true.
		for(MediaGroup group : MediaData.this){
			for(MediaItem item : group){
				if(item.live_event && item.live_now){
					return true;
				}
			}
		}
		return false;
	}
	
	public MediaItem getFirstLiveEventInProgress()
	{
		for(MediaGroup group : MediaData.this){
			for(MediaItem item : group){
				if(item.live_event && item.live_now){
					return item;
				}
			}
		}
		
		return null;
	}

}
