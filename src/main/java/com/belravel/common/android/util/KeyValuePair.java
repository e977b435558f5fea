/*
 * Pairs a label with a typed value, both fixed at construction.
 */
package com.belravel.common.android.util;

import java.io.Serializable;

/** A label and the value it stands for, as a pick list hands them on. */
public class KeyValuePair<T> implements Serializable {
	/**
	 * Serializing succeeds only when the value itself is serializable.
	 */
	private static final long serialVersionUID = 1L;

	private final String key;
	private final T value;

	public KeyValuePair(String key, T value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public T getValue() {
		return value;
	}
}
