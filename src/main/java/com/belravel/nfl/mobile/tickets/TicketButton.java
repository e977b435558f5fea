/*
 * Holds one ticket purchase button read from an XML node: its label, whether it dials a phone
 * number, that number in formatted and unformatted form, a web URL with an alternate title, and
 * two analytics resource strings.
 */
package com.belravel.nfl.mobile.tickets;

import com.belravel.common.android.xml.Node;

public class TicketButton {

    public boolean is_call_button;
    public String label;
    public String formatted_phone;
    public String unformatted_phone;
    public String url;
    public String alt_name;

    public String analyticsMajor;
    public String analyticsMinor;


    public TicketButton(Node node) {
        this.is_call_button = node.getBooleanAttributeWithName("CallButton");
        this.label = node.getTextForChild("Label");
        // Both phone forms are read from the same PhoneNumber child element.
        this.formatted_phone = node.getChildWithName("PhoneNumber").getTextForChild("Formatted");
        this.unformatted_phone = node.getChildWithName("PhoneNumber").getTextForChild("Unformatted");
        this.url = node.getTextForChild("Url");
        this.alt_name = node.getTextForChild("AltName");

        this.analyticsMajor = node.getTextForChild("AnalyticsMajorResource");
        this.analyticsMinor = node.getTextForChild("AnalyticsMinorResource");
    }
}
