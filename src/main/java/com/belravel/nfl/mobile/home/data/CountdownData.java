/*
 * Builds a countdown model from an XML node. Each "Day" child under "Days" becomes a Day, in
 * document order, and the "Target" child becomes the single Target. index holds the position of
 * the last clickable day, or 0 when no day is clickable.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

public class CountdownData {
    public int index;
    public ArrayList<Day> days;
    public Target target;

    public CountdownData(Node node){
        index = 0;
        days = new ArrayList<Day>();
        int i =0;
        for(final Node dayNode : node.getChildWithName("Days").getChildrenWithName("Day")){
            Day day = new Day(dayNode);
            days.add(day);
            // Later clickable days overwrite earlier ones, so flags false, true, true give index
            // 2.
            if(day.clickable){
                index = i;
            }
            i++;
        }
        target = new Target(node.getChildWithName("Target"));
    }

    public class Day{
        public String date, text;
        public boolean clickable;

        public Day(Node node){
            date = node.getAttributeWithName("Date");
            text = node.getAttributeWithName("Text");
            clickable = node.getBooleanAttributeWithName("Clickable");
        }
    }

    public class Target{
        public String title, description;
        public boolean clickable;

        public Target(Node node){
            title = node.getAttributeWithName("Title");
            description = node.getAttributeWithName("Description");
            clickable = node.getBooleanAttributeWithName("Clickable");
        }
    }
}
