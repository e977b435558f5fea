/*
 * Holds one list entry, made of its Type plus the highlight or section that type displays.
 */
package com.belravel.nfl.mobile.live.highlights.list;

import com.belravel.nfl.mobile.live.highlights.data.Highlight;
import com.belravel.nfl.mobile.live.highlights.data.HighlightSection;

public class HighlightRow {
	
	public Highlight highlight;
	public HighlightSection section;
	
	public enum Type {
		HEADER,
		HIGHLIGHT,
		NO_HIGHLIGHTS,
		CAMERAS,
		DRIVES,
		SEPARATOR
	}
	
	public Type type;
	
	public HighlightRow( Highlight highlight ) {
		this.highlight = highlight;
		this.type = Type.HIGHLIGHT;
	}
	
	/**
	 * Leaves highlight and section null, for rows whose views read neither.
	 */
	public HighlightRow( Type type ) {
		this.type = type;
	}
	
	public HighlightRow( HighlightSection section ) {
		this.section = section;
		this.type = Type.HEADER;
	}
}
