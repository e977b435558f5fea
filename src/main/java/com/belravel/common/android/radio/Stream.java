package com.belravel.common.android.radio;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * Describes a stream object read from XML. Streams can be of type ALWAYS, GAME or EVENT. These correspond to the streams that remain accessible
 * all season, or to particular games or events.
 *
 */
public class Stream implements Serializable{

	private static final long serialVersionUID = 41924004376374563L;
	
	/**
	 * Not set by the constructor, so these start false.
	 */
	public boolean is_playing;
	public boolean is_enabled;
	
	public boolean authorized;
	
	//Attributes
	public String id;
	public Type type;
	public boolean is_fenced;
	
	//Fence (If is_fenced only)
	public double center_lat, center_long;
	public int radius;

	//Children
	public String label, description;
	public String url;
	
	//===================
	// CTOR
	//===================
	public Stream(Node node){		
		//Attributes
		id = node.getAttributeWithName("Id");
		// "A" gives ALWAYS, "E" gives EVENT, and any other value gives GAME. A null value throws
		// here.
		type = Type.fromString(node.getAttributeWithName("Type"));
		is_enabled = node.getBooleanAttributeWithName("Enabled");
		is_fenced = node.getBooleanAttributeWithName("Fenced");
		
		// Fence values are read only when Fenced is true and a Fence child exists; otherwise lat,
		// long and radius stay 0. Non-numeric values throw NumberFormatException.
		if(is_fenced && node.hasChildWithName("Fence")){
            center_lat = Double.parseDouble(node.getChildWithName("Fence").getAttributeWithName("Lat"));
            center_long = Double.parseDouble(node.getChildWithName("Fence").getAttributeWithName("Long"));
            radius = Integer.parseInt(node.getChildWithName("Fence").getAttributeWithName("Radius"));
		}
		
		//Children
		this.label = node.getTextForChild("Label");
		this.description = node.getTextForChild("Description");
		this.url = node.getTextForChild("Url");		
	}
		
	public enum Type{
		ALWAYS,
		GAME,
		EVENT;
	
		public static Type fromString(String val){
            return val.equals("A") ? ALWAYS : val.equals("E") ? EVENT : GAME;
		}
	}
}
