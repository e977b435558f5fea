/*
 * Robolectric test of WebActivity's two ways of loading a page. FetchingWebView is installed as
 * the WebView shadow, so each load becomes a real HTTP request to the mock server. The test
 * reaches the story page through the media hub and the news screen, and the inbox through a
 * main-menu sub-menu. It then checks each recorded request's method and, for the POST, the start
 * of its form body.
 */
package com.belravel.nfl.mobile.web;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.nfl.mobile.home.HomeActivity;
import com.belravel.nfl.mobile.home.ScreenServerTest;
import com.belravel.nfl.mobile.media.MediaActivity;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.util.SubMenuActivity;
import com.belravel.testing.FetchingWebView;
import com.rentatix.rentatix.R;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** WebActivity loads a page by GET (a news story's full text) and by POST (the location-messages inbox). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FetchingWebView.class)
public class WebTest extends ScreenServerTest {
	@After
	public void clearInbox() {
		// The property is JVM-wide; clearing it keeps this inbox address from reaching later
		// tests.
		System.clearProperty("zda.inbox_url");
	}

	@Test
	public void webScreenGetsAStoryAndPostsTheInboxRequest() throws Exception {
		// One item under one header gives the 2 rows awaited below.
		feeds.put("/media_long", "<Media>" + YINZ + "<MediaSection Heading=\"Latest\"><Item Type=\"N\"><Id>11</Id><Title>Texans win</Title></Item></MediaSection></Media>");
		// StoryUrl points at the mock server's /feeds/story/11, and the "/story/11" entry answers
		// it.
		feeds.put("/news/11", "<News>" + YINZ + "<Id>11</Id><Headline>Texans win opener</Headline><Date>Sep 12</Date>"
				+ "<StoryUrl>" + server.url("/feeds/story/11") + "</StoryUrl></News>");
		feeds.put("/story/11", "<html><body>The full story</body></html>");
		feeds.put("/inbox", "<html><body>Your messages</body></html>");
		// The inbox address is set before the home screen starts.
		System.setProperty("zda.inbox_url", server.url("/feeds/inbox").toString());
		HomeActivity home = startWith();

		MediaActivity media = open(menuEntry(home, 2));
		ListView list = (ListView) media.findViewById(R.id.list);
		await(() -> list.getAdapter().getCount() == 2);
		list.performItemClick(null, 1, 1);
		NewsActivity news = open(next(media));
		View web = news.findViewById(R.id.news_web_button);
		// The web button is awaited because it becomes visible only after the story data has
		// loaded.
		await(() -> web.getVisibility() == View.VISIBLE);
		web.performClick();
		open(next(news));
		// Finds the story's GET, skipping the feed requests made before it.
		RecordedRequest get = request("/feeds/story/11");
		assertEquals("GET", get.getMethod());
		// The three back() calls leave the web, news and media screens and return to home.
		back();
		back();
		back();

		// Entry 7 opens a sub-menu. The inbox row is found by its title rather than by a fixed
		// position.
		SubMenuActivity more = open(menuEntry(home, 7));
		ListView items = (ListView) more.findViewById(R.id.list);
		int inbox = -1;
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Rows without fanzone_row_title are skipped. If no row reads "Message Inbox", inbox
			// stays -1.
			TextView t = (TextView) items.getAdapter().getView(i, null, items).findViewById(R.id.fanzone_row_title);
			if (t != null && t.getText().toString().equals("Message Inbox")) inbox = i;
		}
		items.performItemClick(null, inbox, inbox);
		// The intent's target is checked before it is opened, so a wrong screen fails the test on
		// that assertion.
		Intent post = next(more);
		assertEquals(WebActivity.class.getName(), post.getComponent().getClassName());
		open(post);
		RecordedRequest sent = request("/feeds/inbox");
		assertEquals("POST", sent.getMethod());
		// The POST body is form data whose first field is API_KEY.
		assertEquals(true, sent.getBody().readUtf8().startsWith("API_KEY="));
	}

	/** The next request for a path, past the feeds and reports before it. */
	private RecordedRequest request(String path) throws InterruptedException {
		// takeRequest returns null after 10 seconds without a request, which ends the loop.
		// Requests for other paths are taken and dropped, so each path must be looked for in the
		// order the requests were sent.
		for (RecordedRequest r; (r = server.takeRequest(10, TimeUnit.SECONDS)) != null; )
			if (r.getPath().equals(path)) return r;
		throw new AssertionError("no request for " + path);
	}
}
