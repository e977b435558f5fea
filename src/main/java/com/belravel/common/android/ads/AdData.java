package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

/** Class encapsulating the data for a single ad item.
 * 
 */
public class AdData {

	/**
	 * An enum type which describes a specific ad
	 *
	 */
	public enum Type
	{
		/** Ad for some audio clip */
		AUDIO,
		/** Ad for some video clip */
		VIDEO,
		/** Ad for marketing only */
		FEATURE,
		/** Ad pointing to a webpage */
		WEBSITE,
		/** Ad pointing to a youtube video */
		YOUTUBE;

		/**
		 * Matching ignores case, and any unrecognised text maps to YOUTUBE. For example "Video"
		 * gives VIDEO and "podcast" gives YOUTUBE. A null argument throws NullPointerException.
		 */
		public static Type fromString(String type) {
			return (type.toLowerCase().equals("audio")) ? AUDIO
					: (type.toLowerCase().equals("video")) ? VIDEO
							: (type.toLowerCase().equals("website")) ? WEBSITE
									:(type.toLowerCase().equals("feature")) ? FEATURE
											: YOUTUBE;
		}
	}


	private static final String NODE_TYPE = "Type";
	private static final String NODE_URL = "Url";

	/** essential fields **/
	public Type type;

	/** The unique content of the artifact, either a URL or the direct link to the resource */
	public String url;

	/** The image URI for the artifact */
	public String image_uri;

	/** The unique id for the artifact */
	public String id;

	/** The analytics major resource, this is always a "Screen" **/
	public String analyticsMajor;

	/** The analytics minor resource */
	public String analyticsMinor;

	/** The packaged name of the ad*/
	public String title;

	/** Flag indicating only in-market users for the sport should see the ad */
	public boolean in_market_only;

	/** The SMS number this ad should direct users to */
	public String sms_number;

	/** The SMS message associated with this ad */
	public String sms_message;

	public AdData(Node node)
	{
		// The Type child's text goes through fromString(), so an unknown type becomes YOUTUBE.
		type = Type.fromString(node.getTextForChild(NODE_TYPE));
		url = node.getTextForChild(NODE_URL);
		image_uri = node.getTextForChild("ImageURI");
		id = node.getTextForChild("Id");
		analyticsMajor = node.getTextForChild("AnalyticsMajorResource");
		analyticsMinor = node.getTextForChild("AnalyticsMinorResource");
		title = node.getTextForChild("AltName");
		// InMarketOnly is read as a boolean child, while every other field is kept as raw text.
		in_market_only = node.getBooleanChildWithName("InMarketOnly");
		sms_number = node.getTextForChild("SMSNumber");
		sms_message = node.getTextForChild("SMSMessage");
	}
}
