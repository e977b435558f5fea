// Stand-in for the legacy banner-ad SDK (com.google.ads): a banner view. No ad network can be reached,
// so every load ends in NO_FILL on the listener and the view stays empty.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
	private AdListener listener;

	/**
	 * Here size and adUnitId are ignored, though the real view requests ads with them.
	 */
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	public void destroy() {
		listener = null;
	}
}
