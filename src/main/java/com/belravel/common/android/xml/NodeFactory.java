/*
 * Turns XML into a Node tree. Parse events are streamed through one private builder,
 * nodeFromStream, and three public entry points wrap it with different failure handling. A raw
 * resource lets the exception through, a content URI logs it and returns null, and bytes log it
 * and return an empty node. Every stream that gets opened is closed in a finally block. close
 * swallows its own errors, so a failed close never hides the result or the original exception.
 */
package com.belravel.common.android.xml;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.belravel.common.android.util.DLog;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayDeque;

/** Builds Node trees from XML: raw resources, content URIs and bytes from the network. */
public class NodeFactory {
	/**
	 * When true, nodeFromBytes logs every payload verbatim, decoded with the platform default
	 * charset. The flag is static, so it applies to every caller at once.
	 */
	public static boolean PRINT_XML = false;

	/**
	 * Throws IllegalArgumentException when the resource cannot be parsed or holds no element.
	 */
	public static Node nodeFromRawXmlResource(Context context, int resourceId) {
		InputStream in = context.getResources().openRawResource(resourceId);
		try {
			return nodeFromStream(in);
		} finally {
			close(in);
		}
	}

	/** Null when the URI can't be opened or read. */
	public static Node nodeFromRawXmlUri(Context context, String uri) {
		// Starts as null so that close in the finally block skips it when openInputStream itself
		// fails.
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(Uri.parse(uri));
			return nodeFromStream(in);
		} catch (Exception e) {
			DLog.e("Could not read xml from " + uri, e);
			return null;
		} finally {
			close(in);
		}
	}

	/** Bytes that are no XML document give an empty node, which holds none of the children a reader looks for. */
	public static Node nodeFromBytes(byte[] data) {
		if (PRINT_XML) DLog.v(new String(data));
		try {
			return nodeFromStream(new ByteArrayInputStream(data));
		} catch (RuntimeException e) {
			DLog.e("Could not parse xml", e);
			return new Node("");
		}
	}

	private static Node nodeFromStream(InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser detect the encoding from the input itself.
			parser.setInput(in, null);
			// Stack of the elements still open. Its top is the parent of the next start tag and
			// the receiver of text events.
			ArrayDeque<Node> open = new ArrayDeque<Node>();
			Node root = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					Node node = new Node(parser.getName());
					for (int i = 0; i < parser.getAttributeCount(); i++)
						node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					// The first element becomes the root, and every later element is attached to
					// whichever element is on top of the stack.
					if (open.isEmpty()) root = node;
					else open.peek().addChild(node);
					open.push(node);
				} else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
					Node node = open.peek();
					String text = parser.getText();
					// Text is concatenated across events, so <a>x<b/>y</a> gives a the text "xy".
					node.text = node.text == null ? text : node.text + text;
				} else if (event == XmlPullParser.END_TAG) {
					// An element's text is trimmed; an element with neither text nor children has the empty text.
					Node node = open.pop();
					node.text = node.text == null ? "" : node.text.trim();
					// Whitespace around child elements trims to "" and then becomes null, while a
					// leaf such as <a/> keeps "".
					if (node.text.length() == 0 && !node.children.isEmpty()) node.text = null;
				}
			}
			if (root == null) throw new IllegalArgumentException("no xml element");
			return root;
		} catch (RuntimeException e) {
			// Runtime exceptions pass through unchanged, and checked parser or I/O exceptions are
			// wrapped, so callers only ever see unchecked ones.
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void close(InputStream in) {
		try {
			if (in != null) in.close();
		} catch (Exception e) {
		}
	}
}
