/*
 * Holds a crop rectangle's origin and size as plain public ints, assigned as given with no range
 * checks.
 */
package com.belravel.nfl.mobile.cheerleaders.roster;

/** The part of a photo that its thumbnail shows: a rectangle in the photo's pixels. */
public class CropData {
	public int x, y, width, height;

	public CropData(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
