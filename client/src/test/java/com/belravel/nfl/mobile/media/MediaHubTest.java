/*
 * Robolectric tests of the media hub, each serving XML feeds through ScreenServerTest's feeds map
 * and opening the main menu entry at index 2. They check the list's header and item titles, the
 * tab filtering, and the screen each kind's row opens: news, photos, audio, blog or the buffered
 * video player. Audio timing comes from ShadowMediaPlayer media info registered for the audio URL.
 * Video tests serve a fixed random video through a throttled MockWebServer and drive the
 * VideoView's shadow listeners by hand. They then check that playback starts, that a resume
 * downloads anew, and that leaving the screen stops the download.
 */
package com.belravel.nfl.mobile.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.belravel.nfl.mobile.home.ScreenServerTest;
import com.belravel.nfl.mobile.media.audio.AudioActivity;
import com.belravel.nfl.mobile.media.blogs.BlogActivity;
import com.belravel.nfl.mobile.media.news.NewsActivity;
import com.belravel.nfl.mobile.media.photos.PhotoThumbsActivity;
import com.belravel.nfl.mobile.video.BufferedVideoPlayerActivity;
import com.rentatix.rentatix.R;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The media hub, reached through the main menu, lists the media feed by kind and opens each kind's screen. */
@RunWith(RobolectricTestRunner.class)
public class MediaHubTest extends ScreenServerTest {
	/**
	 * The audio URL is only a key here; tests register ShadowMediaPlayer info for it.
	 */
	static final String AUDIO_URL = "http://127.0.0.1:1/presser.mp3";
	/**
	 * One section with five items, one of each kind, so the list shows a header plus five rows,
	 * six in all. The buttons' order, L N V G A B, is the tabs' order.
	 */
	static final String MEDIA = "<Media>" + YINZ
			+ "<Buttons><Button Type=\"L\">All</Button><Button Type=\"N\">News</Button><Button Type=\"V\">Video</Button>"
			+ "<Button Type=\"G\">Photos</Button><Button Type=\"A\">Audio</Button><Button Type=\"B\">Blogs</Button></Buttons>"
			+ "<MediaSection Heading=\"Latest\">"
			+ "<Item Type=\"N\"><Id>11</Id><Title>Texans win</Title><Date>Sep 12</Date></Item>"
			+ "<Item Type=\"V\"><Id>12</Id><Title>Highlights</Title><MediaUrl>http://127.0.0.1:1/v.mp4</MediaUrl></Item>"
			+ "<Item Type=\"G\"><Id>13</Id><Title>Game photos</Title><Date>Sep 12</Date></Item>"
			+ "<Item Type=\"A\"><Id>14</Id><Title>Coach presser</Title><MediaUrl>" + AUDIO_URL + "</MediaUrl></Item>"
			+ "<Item Type=\"B\"><Id>15</Id><Title>Camp blog</Title></Item>"
			+ "</MediaSection></Media>";

	@Test
	public void mediaHubListsItsFeedByKindAndOpensEachKind() throws Exception {
		feeds.put("/media_long", MEDIA);
		feeds.put("/news/11", "<News>" + YINZ + "<Id>11</Id><Headline>Texans win opener</Headline><Author>Staff</Author>"
				+ "<Date>Sep 12</Date><Story>Houston beat Indianapolis.</Story></News>");
		feeds.put("/news/15", "<News>" + YINZ + "<Id>15</Id><Headline>Two-a-days begin</Headline><Story>Camp opened.</Story></News>");
		feeds.put("/photos/13", "<Gallery>" + YINZ + "<Title>Game photos</Title><Photo><Id>1</Id></Photo><Photo><Id>2</Id></Photo>"
				+ "<Photo><Id>3</Id></Photo><Photo><Id>4</Id></Photo><Photo><Id>5</Id></Photo></Gallery>");
		MediaActivity media = open(menuEntry(startWith(), 2));
		ListView list = (ListView) media.findViewById(R.id.list);
		// Six rows: the "Latest" header and the five items.
		await(() -> list.getAdapter().getCount() == 6);
		assertEquals(Arrays.asList("Latest", "Texans win", "Highlights", "Game photos", "Coach presser", "Camp blog"), titles(list));

		ViewGroup tabs = (ViewGroup) media.findViewById(R.id.media_activity_tab_frame);
		assertEquals(6, tabs.getChildCount());
		// only[i] is the one item left under tab i, given the tabs' order; index 0 (All) is not
		// checked in the loop.
		String[] only = { null, "Texans win", "Highlights", "Game photos", "Coach presser", "Camp blog" };
		for (int i = 1; i < 6; i++) {
			tabs.getChildAt(i).performClick();
			assertEquals(Arrays.asList("Latest", only[i]), titles(list));
			assertEquals(true, tabs.getChildAt(i).isSelected());
		}
		// Back to All, so that positions 1 to 5 again hold the five items in feed order.
		tabs.getChildAt(0).performClick();

		// Position 1 is the news item with Id 11, whose story is served at /news/11.
		list.performItemClick(null, 1, 1);
		NewsActivity news = open(next(media));
		await(() -> text(news, R.id.news_title).length() > 0);
		assertEquals("Texans win opener", text(news, R.id.news_title));
		assertEquals("Houston beat Indianapolis.", text(news, R.id.news_content));

		// Position 3 is the gallery with Id 13, served at /photos/13.
		list.performItemClick(null, 3, 3);
		PhotoThumbsActivity photos = open(next(media));
		ViewGroup grid = (ViewGroup) photos.findViewById(R.id.photo_thumbs_frame);
		await(() -> grid.getChildCount() == 2);

		// MediaInfo(60000, 0) gives a 60 s duration that prepares at once, so the remaining time
		// reads -01:00.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
		list.performItemClick(null, 4, 4);
		AudioActivity audio = open(next(media));
		await(() -> ((TextView) audio.findViewById(R.id.audio_time_remaining)).getText().toString().equals("-01:00"));

		// The blog row has Id 15, served at /news/15; its headline is what the blog screen shows.
		list.performItemClick(null, 5, 5);
		BlogActivity blog = open(next(media));
		await(() -> text(blog, R.id.news_title).length() > 0);
		assertEquals("Two-a-days begin", text(blog, R.id.news_title));
	}

	@Test
	public void playTappedWhileTheAudioLoadsLoadsItAgain() throws Exception {
		feeds.put("/media_long", MEDIA);
		MediaActivity media = open(menuEntry(startWith(), 2));
		ListView list = (ListView) media.findViewById(R.id.list);
		await(() -> list.getAdapter().getCount() == 6);
		// the player refuses calls out of order, as a device's does
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL), new ShadowMediaPlayer.MediaInfo(60000, -1)); // no answer yet
		list.performItemClick(null, 4, 4);
		AudioActivity audio = open(next(media));

		// Registered before tapping play, so the reload prepares at once and the time can show.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
		audio.findViewById(R.id.audio_button_play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // it plays for a moment
		await(() -> ((TextView) audio.findViewById(R.id.audio_time_remaining)).getText().toString().equals("-01:00"));
	}

	@Test
	public void emptyFeedShowsNoMediaRow() throws Exception {
		feeds.put("/media_long", "<Media>" + YINZ + "</Media>");
		MediaActivity media = open(menuEntry(startWith(), 2));
		ListView list = (ListView) media.findViewById(R.id.list);
		// Even with no items the list has one row, the no-media message.
		await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(media.getString(R.string.media_no_media), ((TextView) row.findViewById(R.id.media_activity_list_item_no_media_text)).getText().toString());
	}

	@Test
	public void bufferedVideoPlaysOnceBytesAreInItsFile() throws Exception {
		ActivityController<BufferedVideoPlayerActivity> player = playVideo(1);
		playedFile(player.get());
		// Lets the screen react on the main looper after the prepared call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(View.VISIBLE, player.get().findViewById(R.id.video_player_test_video).getVisibility());
		assertEquals(View.GONE, player.get().findViewById(R.id.video_media_player_activity_test_frame_progress).getVisibility());
		player.pause().stop().destroy();
	}

	@Test
	public void bufferedVideoPausedAndResumedKeepsTheVideoWhole() throws Exception {
		ActivityController<BufferedVideoPlayerActivity> player = playVideo(2);
		File first = playedFile(player.get());
		// A resume starts a second download, which is why playVideo queued two responses.
		player.pause().resume(); // a fresh download starts
		File file = playedFile(player.get());
		// Each download writes to a file of its own.
		assertNotEquals(first, file);
		// Waits for all 16384 bytes, then checks them byte for byte against what was served.
		await(() -> file.length() >= video.length);
		assertArrayEquals(video, Files.readAllBytes(file.toPath()));
		player.pause().stop().destroy();
	}

	@Test
	public void leavingTheBufferedVideoStopsItsDownload() throws Exception {
		ActivityController<BufferedVideoPlayerActivity> player = playVideo(1);
		File file = playedFile(player.get());
		player.pause().stop().destroy();
		// 16 chunks of 1 KiB at 50 ms each take 800 ms, after a 200 ms delay, about 1 s in all. If
		// the download had not stopped, the file would be whole by the time the 1.5 s sleep ends.
		Thread.sleep(1500); // the server sends the whole video in 1 s
		assertTrue(file.length() < video.length);
	}

	/** The video that the media feed's video row plays, sent a kilobyte each 50 ms by a second local server. */
	private final byte[] video = new byte[16 * 1024];
	private MockWebServer videos;

	/** Plays the feed's video in the buffered player (raw/config's MediaPlayerVideo), the video served for each download. */
	private ActivityController<BufferedVideoPlayerActivity> playVideo(int downloads) throws Exception {
		// The fixed seed gives the same bytes on every run.
		new Random(7).nextBytes(video);
		videos = new MockWebServer();
		// One queued response per download expected; MockWebServer hands them out in order.
		for (int i = 0; i < downloads; i++)
			videos.enqueue(new MockResponse().setBody(new Buffer().write(video)).setBodyDelay(200, TimeUnit.MILLISECONDS)
					.throttleBody(1024, 50, TimeUnit.MILLISECONDS));
		videos.start(InetAddress.getByName("127.0.0.1"), 0);
		// Points the video row's MediaUrl at the mock server.
		feeds.put("/media_long", MEDIA.replace("http://127.0.0.1:1/v.mp4", videos.url("/v.mp4").toString()));
		// The flag is static, so stopVideos resets it after each test.
		MediaActivity.MP_VIDEO = true;
		MediaActivity media = open(menuEntry(startWith(), 2));
		ListView list = (ListView) media.findViewById(R.id.list);
		await(() -> list.getAdapter().getCount() == 6);
		// Position 2 is the video row.
		list.performItemClick(null, 2, 2);
		// Builds the player from the intent the hub started, and runs it through setup.
		return Robolectric.buildActivity(BufferedVideoPlayerActivity.class, next(media)).setup();
	}

	/** The file that the screen points its player at; the test plays the device's player, which cannot prepare an empty file. */
	private static File playedFile(BufferedVideoPlayerActivity player) throws Exception {
		ShadowVideoView view = shadowOf((VideoView) player.findViewById(R.id.video_player_test_video));
		// Waits until the screen has given the VideoView a URI, which is a local file path.
		await(() -> view.getVideoURIString() != null);
		File file = new File(view.getVideoURIString());
		// A file with bytes gets the prepared callback; an empty one gets MEDIA_ERROR_UNKNOWN, as
		// a device's player would give.
		if (file.length() > 0) view.getOnPreparedListener().onPrepared(null);
		else view.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		return file;
	}

	@After
	public void stopVideos() throws Exception {
		MediaActivity.MP_VIDEO = false;
		// videos is null in tests that did not call playVideo.
		if (videos != null) videos.shutdown();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView t = (TextView) row.findViewById(R.id.media_activity_list_item_title);
			// Item rows carry a title view; the section header row carries a header view instead.
			if (t == null) t = (TextView) row.findViewById(R.id.list_item_header_simple_header);
			out.add(t.getText().toString());
		}
		return out;
	}
}
