/*
 * Parses pages of column values from a node and tracks which page is shown; currentColumn, size
 * and incrementColumn all rely on pages holding at least one entry.
 */
package com.belravel.common.android.ui;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * Stats shown a page of columns at a time: each {@code <Columns><C>value</C>...</Columns>} child of a stat row or
 * header is one page; column is the page shown, and the header's button turns to the next.
 */
public class StatColumnGroup {
	public static class Columns {
		public ArrayList<String> columns = new ArrayList<String>();
	}

	public ArrayList<Columns> pages = new ArrayList<Columns>();
	public int column = 0;

	protected void readColumns(Node node) {
		for (Node page : node.getChildrenWithName("Columns")) {
			Columns c = new Columns();
			for (Node v : page.getChildrenWithName("C")) c.columns.add(v.text);
			pages.add(c);
		}
		// The empty page keeps currentColumn and the modulo in incrementColumn working when the
		// node has no pages.
		if (pages.isEmpty()) pages.add(new Columns());
	}

	public Columns currentColumn() {
		return pages.get(column);
	}

	public int size() {
		return pages.size();
	}

	public void incrementColumn() {
		// Wraps round: with 3 pages, column 2 goes back to 0.
		column = (column + 1) % pages.size();
	}

	public void setColumn(int column) {
		// There is no range check; the value must be below size() for currentColumn to work.
		this.column = column;
	}
}
