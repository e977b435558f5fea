/*
 * Reads the contest node once. image is never set here and stays null until another piece of code
 * assigns it.
 */
package com.belravel.nfl.mobile.fanzone.contest;

import android.graphics.Bitmap;

import com.belravel.common.android.xml.Node;

/** The contest feed: {@code <Contest Enabled=""><Title/><Description/><ImageUrl/></Contest>}; its prize image once fetched. */
public class ContestData {
	public String title, description, imageUrl;
	public boolean hasContest;
	public Bitmap image;

	public ContestData(Node node) {
		Node contest = node.getChildWithName("Contest");
		hasContest = contest != null && contest.getBooleanAttributeWithName("Enabled");
		// Without a Contest child the texts stay null. With one, they are read even when Enabled
		// is false.
		if (contest == null) return;
		title = contest.getTextForChild("Title");
		description = contest.getTextForChild("Description");
		imageUrl = contest.getTextForChild("ImageUrl");
	}
}
