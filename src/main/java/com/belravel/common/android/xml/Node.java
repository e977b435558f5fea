/*
 * A mutable element tree, built through addChild and the public fields. Callers read it with the
 * lookup helpers, and toNetworkString writes it back out as XML. Lookups scan children in order
 * and compare names exactly, and attributes are written in insertion order.
 */
package com.belravel.common.android.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** One XML element: its name, its text, its attributes and its child elements in document order. */
public class Node implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String text;
	public final Map<String, String> attributes = new LinkedHashMap<String, String>();
	public final ArrayList<Node> children = new ArrayList<Node>();

	public Node(String name) {
		this(name, null);
	}

	public Node(String name, String text) {
		this.name = name;
		this.text = text;
	}

	public void addChild(Node child) {
		children.add(child);
	}

	/** The first child of that name, or null. */
	public Node getChildWithName(String name) {
		for (Node child : children)
			if (child.name.equals(name)) return child;
		return null;
	}

	public ArrayList<Node> getChildrenWithName(String name) {
		ArrayList<Node> found = new ArrayList<Node>();
		for (Node child : children)
			if (child.name.equals(name)) found.add(child);
		return found;
	}

	public boolean hasChildWithName(String name) {
		return getChildWithName(name) != null;
	}

	public int countChildrenWithName(String name) {
		return getChildrenWithName(name).size();
	}

	/** The text of the first child of that name, or null when there is no such child. */
	public String getTextForChild(String name) {
		Node child = getChildWithName(name);
		return child == null ? null : child.text;
	}

	public boolean getBooleanChildWithName(String name) {
		// A missing child parses as false, like any text other than "true" in any case.
		return Boolean.parseBoolean(trim(getTextForChild(name)));
	}

	public int getIntChildWithName(String name, int fallback) {
		try {
			// A missing child gives parseInt(null), which also throws NumberFormatException and so
			// returns fallback: " 42 " gives 42, while "4.2" or no child gives fallback.
			return Integer.parseInt(trim(getTextForChild(name)));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public long getLongChildWithName(String name, long fallback) {
		try {
			return Long.parseLong(trim(getTextForChild(name)));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public String getAttributeWithName(String name) {
		return attributes.get(name);
	}

	public boolean getBooleanAttributeWithName(String name) {
		// A missing attribute reads as false.
		return Boolean.parseBoolean(trim(attributes.get(name)));
	}

	public int getIntAttributeWithName(String name, int fallback) {
		// Handled as the children are: trimmed, with fallback for a missing or non-numeric value.
		try {
			return Integer.parseInt(trim(attributes.get(name)));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/** The element as XML text, as it is sent to the servers. */
	public String toNetworkString() {
		StringBuilder sb = new StringBuilder();
		write(sb);
		return sb.toString();
	}

	private void write(StringBuilder sb) {
		sb.append('<').append(name);
		for (Map.Entry<String, String> a : attributes.entrySet())
			sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
		// No children and null text give "<a/>", but empty text "" still gives "<a></a>".
		if (children.isEmpty() && text == null) {
			sb.append("/>");
			return;
		}
		sb.append('>');
		// Text is written before all children, so mixed content comes out with its text first.
		if (text != null) sb.append(escape(text));
		for (Node child : children) child.write(sb);
		sb.append("</").append(name).append('>');
	}

	private static String escape(String s) {
		// & is replaced first, so the ampersands that the other replacements add are not escaped
		// again: a<"b" & c becomes a&lt;&quot;b&quot; &amp; c.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
