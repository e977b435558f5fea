package com.belravel.android.services;

/**
 * Callback interface used to simplify utility resource management, events are fired when the resource is bound, etc.
 */
public interface ServiceClientListener<B> {
	/**
	 * postConnect fires after binding and preDisconnect before unbinding, both under the client's
	 * lock.
	 */
	public void postConnect(B b);
	public void preDisconnect(B b);
}
