/*
 * A mutable pair of a label and its string value.
 */
package com.belravel.common.android.util;

/** A value with its label. */
public class NamedValue {
	public String name;
	public String value;

	public NamedValue(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
