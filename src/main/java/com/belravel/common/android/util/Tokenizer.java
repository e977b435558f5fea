/*
 * Splits on commas and drops empty pieces: "a,,b," gives [a, b], null or "" gives an empty list,
 * and spaces are kept.
 */
package com.belravel.common.android.util;

import java.util.ArrayList;

/** Splits the comma-joined id lists that the screens keep in their preferences. */
public class Tokenizer {
	public static ArrayList<String> tokenizeString(String s) {
		ArrayList<String> tokens = new ArrayList<String>();
		if (s == null) return tokens;
		for (String t : s.split(","))
			if (t.length() > 0) tokens.add(t);
		return tokens;
	}
}
