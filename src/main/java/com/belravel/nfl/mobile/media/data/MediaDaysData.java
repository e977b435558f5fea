/*
 * Adds a lookup from each group's heading to that group; when headings repeat, the later group
 * replaces the earlier entry.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.HashMap;

public class MediaDaysData extends MediaData {
	
	public HashMap<String,MediaGroup> day_map = new HashMap<String,MediaGroup>();
	
	public MediaDaysData(Node node) {
		super(node);
		for(MediaGroup group : MediaDaysData.this){
			day_map.put(group.heading, group);
		}
	}

}
