/*
 * Parses one drive node. Every stat stays the feed's raw text and only the graphic's yard lines
 * are turned into ints, so list code can show the texts as given and draw the bar from numbers.
 */
package com.belravel.nfl.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

/**
 * One drive: {@code <Drive><Id/><Team/><StartTime/><FinalPlay/><From/><Result/><To/><Yards/><Plays/><Duration/>
 * <Firsts/><Graphic Start="" End=""/></Drive>}; the graphic's yard lines run 0 to 100 from the driving team's goal.
 */
public class Drive {
	public static class Graphic {
		public int start, end;

		/**
		 * A missing Graphic child leaves start and end at 0, which DriveView draws as a zero-width
		 * bar at the left edge.
		 */
		Graphic(Node n) {
			if (n == null) return;
			// 0 is passed as the default for each attribute.
			start = n.getIntAttributeWithName("Start", 0);
			end = n.getIntAttributeWithName("End", 0);
		}
	}

	public String id, team, start_time, final_play, from, result, to, yards, n_plays, duration, firsts;
	public Graphic graphic;

	public Drive(Node node) {
		id = node.getTextForChild("Id");
		team = node.getTextForChild("Team");
		start_time = node.getTextForChild("StartTime");
		final_play = node.getTextForChild("FinalPlay");
		from = node.getTextForChild("From");
		result = node.getTextForChild("Result");
		to = node.getTextForChild("To");
		yards = node.getTextForChild("Yards");
		n_plays = node.getTextForChild("Plays");
		duration = node.getTextForChild("Duration");
		firsts = node.getTextForChild("Firsts");
		// graphic is always non-null after construction, even without a Graphic child.
		graphic = new Graphic(node.getChildWithName("Graphic"));
	}
}
