/*
 * Reads one media entry from an XML node: a one-letter Type attribute becomes an enum value, child
 * element texts fill the string fields, and flags fill the booleans. The list adapter and
 * MediaData read these public fields directly.
 */
package com.belravel.nfl.mobile.media.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.statistics.player.data.SocialShareData;

public class MediaItem {
	
	public static enum Type {
		NEWS,VIDEO,AUDIO,PHOTOS,FANFEEDR,BLOG;
		
		public static Type fromString(String value)
		{
			// value must be non-null, since equals is called on it; any code other than N, V, A, F
			// or B falls back to PHOTOS.
			if(value.equals("N")) {
				return NEWS;
			}
			else if(value.equals("V")) {
				return VIDEO;
			}
			else if(value.equals("A")) {
				return AUDIO;
			}
			else if(value.equals("F")) {
				return FANFEEDR;
			}
			else if(value.equals("B")) {
				return BLOG;
			}
			else {
				return PHOTOS;
			}
		}
		
		public static String stringValue(Type type) {
			
			String value = "";
			
			// Every constant has a case, so a non-null type always yields a display label; these
			// labels differ from the codes fromString accepts, e.g. VIDEO comes from "V" but maps
			// to "Video".
			switch(type) {
			
			case NEWS:
				value = "News";
				break;
			case VIDEO:
				value = "Video";
				break;
			case AUDIO:
				value = "Audio";
				break;
			case PHOTOS:
				value = "Photos"; 
				break;
			case FANFEEDR:
				value = "FanFeedr";
				break;
			case BLOG:
				value = "Blogs";
				break;
			
			}
			
			return value;
		}
	}
	
	private static final String ATTR_TYPE = "Type";
	private static final String NODE_ID = "Id";
	private static final String NODE_URL = "MediaUrl";
	private static final String NODE_DATE = "Date";
	private static final String NODE_TITLE = "Title";
	private static final String NODE_THUMB = "ImageUrl";
	private static final String NODE_SOCIAL = "Social";
	private static final String NODE_SOCIAL_URL = "SocialUrl";
	private static final String NODE_DESCR = "Description";
	
	public Type type;
	public String id;
	public String url;
	public String date;
	public String title;
	public String thumbUrl;
	public SocialShareData social;
	public String socialUrl;
	public String description;
	public boolean vzw_exclusive;
	public boolean live_event;
	public boolean live_now;
	public boolean is_feature;
	
	public MediaItem(Node node)
	{
		type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
		id = node.getTextForChild(NODE_ID);
		url = node.getTextForChild(NODE_URL);
		date = node.getTextForChild(NODE_DATE);
		title = node.getTextForChild(NODE_TITLE);
		thumbUrl = node.getTextForChild(NODE_THUMB);
		socialUrl = node.getTextForChild(NODE_SOCIAL_URL);
		social = new SocialShareData(node.getChildWithName(NODE_SOCIAL));
		description = node.getTextForChild(NODE_DESCR);
		// live_event and live_now are read independently; the live checks in MediaData and the
		// adapter require both.
		vzw_exclusive = node.getBooleanChildWithName("Exclusive");
		live_event = node.getBooleanChildWithName("LiveEvent");
		live_now = node.getBooleanChildWithName("LiveNow");
		// Featured is read as an attribute of the node, unlike the other flags, which are child
		// elements.
		is_feature = node.getBooleanAttributeWithName("Featured");
	}

}
