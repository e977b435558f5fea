package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

/**
 * This holds the same fields as AdData but reads another XML shape: id and title come from
 * attributes and element names are lowercase. in_market_only, sms_number and sms_message are never
 * set here, so they stay false and null.
 */
public class DynamicAdData {
	
	/** essential fields **/
	public AdData.Type type;
	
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
	
	public DynamicAdData(Node xmlNode)
	{
		
		// The type text goes through AdData.Type.fromString(), so an unknown type becomes YOUTUBE.
		type = AdData.Type.fromString(xmlNode.getTextForChild("type"));
		id = xmlNode.getAttributeWithName("id");
		title = xmlNode.getAttributeWithName("title");
		url = xmlNode.getTextForChild("clickthrough_url");
		image_uri = xmlNode.getTextForChild("image_url");
		analyticsMajor = xmlNode.getTextForChild("AnalyticsMajorResource");
		analyticsMinor = xmlNode.getTextForChild("AnalyticsMinorResource");
		
	}
	
}
