// Stand-in for the legacy banner-ad SDK (com.google.ads): a request for one ad.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
	public enum ErrorCode { NO_FILL, NETWORK_ERROR, INVALID_REQUEST, INTERNAL_ERROR }

	public final Set<String> testDevices = new HashSet<String>();

	public void addTestDevice(String device) {
		testDevices.add(device);
	}
}
