// Stand-in for the legacy banner-ad SDK (com.google.ads): an ad's size in density-independent units.
package com.google.ads;

public class AdSize {
	public final int width;
	public final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
