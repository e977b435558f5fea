/*
 * A bare holder whose fields start as false and null until a caller sets them.
 */
package com.belravel.nfl.mobile.fanzone.locator.data;

/** Where a fan sits: a section or a suite, by its name (number). */
public class SeatingLocation {
	public boolean is_suite;
	public String name;
}
