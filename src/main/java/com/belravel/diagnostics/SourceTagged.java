/*
 * Immutable pair of a value and the socket address it came from, carrying each received datagram
 * and its decoded forms.
 */
package com.belravel.diagnostics;

import java.net.InetSocketAddress;

// container class for messages tagged with their source address
public class SourceTagged<T> {
	private final InetSocketAddress source;
	private final T object;
	
	public SourceTagged(final InetSocketAddress source, final T object) {
		this.source = source;
		this.object = object;
	}
	
	public InetSocketAddress getSource() {
		return this.source;
	}
	
	public T getObject() {
		return this.object;
	}
}
