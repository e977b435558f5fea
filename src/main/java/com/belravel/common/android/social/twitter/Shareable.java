/*
 * One method per channel; the implementer builds and sends the content for each.
 */
package com.belravel.common.android.social.twitter;

/** Content that the share popup can send on: to Facebook, Twitter, by e-mail or by text message. */
public interface Shareable {
	void shareOnFacebook();
	void shareOnTwitter();
	void shareInEmail();
	void shareInTextMessage();
}
