/*
 * Checks the social feed: its list shows the served posts, a tapped row opens that post, and the
 * compose button leads to a prefilled input. Without authorization, the compose screen's dialog
 * sends the user to the Twitter settings screen.
 */
package com.belravel.nfl.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.nfl.mobile.fanzone.twitter.tweet.TweetActivity;
import com.belravel.nfl.mobile.more.socialsettings.TwitterSettingsActivity;
import com.rentatix.rentatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The social feed lists its posts and opens one; composing without authorization leads to the settings. */
@RunWith(RobolectricTestRunner.class)
public class SocialFeedTest extends ScreenServerTest {
	@Test
	public void feedListsPostsOpensOneAndComposeAsksForAuthorization() throws Exception {
		HomeActivity home = startWith();
		// Replaces the default "/twitter" body after the home screen has started but before the
		// feed screen fetches it, so the feed screen gets these two posts.
		feeds.put("/twitter", "<Twitter>" + YINZ + "<Tweet><Time>2h</Time><User>@HoustonTexans</User><Content>Game day!</Content></Tweet>"
				+ "<Tweet><Time>3h</Time><User>@HoustonTexans</User><Content>Gates open at 10</Content></Tweet></Twitter>");
		final YinzMenuActivity feed = open(menuEntry(home, 5));
		final ListView list = (ListView) feed.findViewById(R.id.list);
		// Row 1 is the second post, which the assertion below reads back.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("Gates open at 10", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.twitter_row_tweet_content)).getText().toString());

		tapRow(list, 1);
		Intent tweet = shadowOf(feed).getNextStartedActivity();
		assertEquals(TweetActivity.class.getName(), tweet.getComponent().getClassName());
		Activity post = open(tweet);
		assertEquals("Gates open at 10", ((TextView) post.findViewById(R.id.twitter_row_tweet_content)).getText().toString());

		((ViewGroup) feed.superFindViewById(R.id.titlebar_view_right)).getChildAt(0).performClick();
		Activity compose = open(shadowOf(feed).getNextStartedActivity());
		assertEquals("  #Texans", ((TextView) compose.findViewById(R.id.twitter_post_input)).getText().toString());
		// The compose screen raises this dialog on its own as soon as it opens.
		assertEquals("Not authorized", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the dialog click posted to the main thread, so that the settings
		// Intent has been started before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TwitterSettingsActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
	}
}
