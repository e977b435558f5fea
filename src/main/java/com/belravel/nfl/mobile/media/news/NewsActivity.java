/*
 * Shows one news article loaded by id through the base loading activity and lets the user open the
 * full story in a web view or share it through Twitter, Facebook, email or text message. onCreate
 * sets the article id and any saved NewsData before calling super.onCreate, so both are in place
 * when the base class starts. loadWithNode builds NewsData from the loaded node, and populate
 * fills the text views and titlebar from it. When no picture is held yet, populate asks ImageCache
 * for it, and onImageRetreived fills it in later. The share callbacks read the loaded data's
 * social fields and record analytics events with this article id as the minor string.
 */
package com.belravel.nfl.mobile.media.news;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.rentatix.rentatix.R;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.social.twitter.Shareable;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.twitter.post.TwitterPostActivity;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.util.config.Config;
import com.belravel.nfl.mobile.web.WebActivity;

import java.util.ArrayList;

public class NewsActivity extends LandscapeEligibleLoadingActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable {

	public static final String SAVE_INSTANCE_NEWS_DATA = "News Activity news article data";
	public static final String SAVE_INSTANCE_ARTICLE_ID = "News Activity news article id";
	public static final String CONFIG_CHANGE_NEWS_IMAGE = "News Activity news image bitmap";
	
	//faux constansts
	public static int ARTICLE_TEXT_SIZE = -1;
	public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;
	public static final String PREFERENCE_ARTICLE_TEXT_SIZE = "Application settings preference article text size";
	
	/**
	 * Canned loading ids indexed by article id minus one; see getCannedLoadingId.
	 */
	public static ArrayList<Integer> canned_articles;
	
	public static final String EXTRA_ID = "news article extra article id";
		
	private View webButton, shareButton;
	
	private String articleId;
	
	private NewsData data;
	private Bitmap newsImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		articleId = getIntent().getStringExtra(EXTRA_ID);
		// A saved state wins over the intent, so a recreated activity keeps the id and data it had
		// before.
		if (savedInstanceState != null)
		{
            data = (NewsData) savedInstanceState.getSerializable(SAVE_INSTANCE_NEWS_DATA);
			articleId = savedInstanceState.getString(SAVE_INSTANCE_ARTICLE_ID);
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		DLog.v("Calling Saving intances state for NewsActivity");
		
		// Data is saved only once loaded; without it, loadRequired returns true after recreation
		// and the article is loaded again.
		if (data != null)
        {
            outState.putSerializable(SAVE_INSTANCE_NEWS_DATA, data);
        }
		outState.putString(SAVE_INSTANCE_ARTICLE_ID, articleId);
	
	}

	@Override
	protected void populateTitlebar() 
	{
		super.populateTitlebar();
		// Kept so onClick can tell the share icon apart from the web button.
		this.shareButton = titlebar.setRightIconButton(R.drawable.button_icon_share_android, this);
	}
	
	@Override
	protected boolean hideTitlebarInLandscape() {
		return true;
	}

	@Override
	protected int getLoadingPath() {
		return R.string.LOADING_PATH_NEWS;
	}

	@Override
	protected String getLoadingId() {
		return articleId;
	}

	@Override
	protected int getCannedLoadingId() {
		int index;
		try {
			// Ids are 1-based: "3" gives index 2, and a non-numeric id falls back to index 0.
			// canned_articles must be non-null and hold an entry at that index.
			index = Integer.parseInt(articleId) - 1;
		} catch (NumberFormatException e) {
			DLog.v("Caught NFE parsing article id");
			index = 0;
		}
		return canned_articles.get(index);
	}

	@Override
	protected void loadWithNode(Node node) {
		data = new NewsData(node);
	}
	

	@Override
	protected boolean loadRequired() 
	{
		DLog.v(data == null ? "Data is null": "Data NOT null: articleId: " + articleId);
		// Returning false when data was restored from saved state skips the load.
		return data == null;
	}
	
	@Override	
	protected void populateViews() {
		this.setContentView(R.layout.news_activity);
		this.webButton = findViewById(R.id.news_web_button);
		this.webButton.setOnClickListener(this);
	}

	@Override
	protected void populate() {
		
		format.formatTextView(this, R.id.news_author, data.author).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_content, data.story).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);
		format.formatTextView(this, R.id.news_date, data.date).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE);
		// The headline is two sp larger than the body, e.g. 14 gives 16.
		format.formatTextView(this, R.id.news_title, data.headline).setTextSize(TypedValue.COMPLEX_UNIT_SP, ARTICLE_TEXT_SIZE+2);
			
		format.formatImageView(this, R.id.news_image, newsImage, true);
		
		if (titlebar != null)
		{
			titlebar.setCenterTitle(data.date);
		}
		
		// The image is requested only when none is held; the result arrives through
		// onImageRetreived on mainHandler.
		if (this.newsImage == null)
		{
			ImageCache.retreiveImage(this.mainHandler, data.imageUrl, this, null);
		}		
		this.webButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onImageRetreived(String url, Bitmap image, Object object) {
		// Keeping the bitmap means a later populate shows it without fetching it again.
		this.newsImage = image;

		format.formatImageView(this, R.id.news_image, this.newsImage, true);
	}

	@Override
	public void onClick(View v) {
		
		// Sharing and the web view both need loaded data; either way the click also reaches
		// super.onClick.
		if (v.equals(this.shareButton))
		{
			if (this.data != null)
				Popup.sharePopup(this, this);
		} else if (v.equals(this.webButton))
		{
			// The web view opens only for a non-empty story URL, with the article date as its
			// title.
			if (this.data != null && !this.data.storyUrl.isEmpty())
			{
				Intent i = new Intent(this, WebActivity.class);
				i.putExtra("Web activity extra title", this.data.date);
				i.putExtra("Web activity extra url", this.data.storyUrl);
				i.putExtra("Web activity extra analytics major res", getResources().getString(R.string.analytics_res_major_web_news));
				i.putExtra("Web activity extra analytics minor res", this.data.id);
				this.startActivity(i);
			}
		}
		super.onClick(v);
	}

	@Override
	public void shareOnTwitter() 
	{
		Intent intent = new Intent(this, TwitterPostActivity.class);
	
		// The article's Twitter text becomes the prefix of the post, and no hashtag is appended.
		intent.putExtra("Twitter post activity prefix", this.data.social.twitter);
		intent.putExtra("Twitter post activity extra append hashtag", false);		
		intent.putExtra("Twitter post activity extra share major", getAnalyticsMajorString());
		intent.putExtra("Twitter post activity extra share minor", getAnalyticsMinorString());
		
		super.startActivity(intent);
	}
	
	@Override
	public void shareOnFacebook() 
	{	
		// Nothing happens unless FacebookManager.checkAuthorization returns true.
		if (FacebookManager.checkAuthorization(this))
		{
			// In canned mode only a confirmation popup is shown; no analytics event is recorded
			// and no feed dialog opens.
			if (Config.CANNED)
			{
				Popup.popup(this, "Posted to Facebook", "Thanks for sharing on Facebook!");  
				
			} else
			{
				String minorType = getResources().getString(R.string.analytics_event_minor_facebook_submit);
				AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
				
				Resources res = getResources();
				String image = this.data.imageUrl;
		
				// A null or empty image URL falls back to the default Facebook image resource.
				if (image == null || image.length() == 0){
					image = res.getString(R.string.facebook_url_default_image);
				}
				
				Bundle parameters = new Bundle();
				parameters.putString("link", this.data.social.url);
				parameters.putString("name", this.data.headline);
				parameters.putString("description",this.data.social.facebook);
				parameters.putString("picture", image);
				
				// The feed dialog's outcome (complete, cancel or error) is not acted on.
				FacebookManager.getFacebook().dialog(this, "feed", parameters, new Facebook.DialogListener() {
					@Override
					public void onFacebookError(FacebookError e) {}
					@Override
					public void onError(DialogError e) {}
					@Override
					public void onComplete(Bundle values) {}
					@Override
					public void onCancel() {}
		        });
			}
		}
	}
	

	
	@Override
	public void shareInEmail() 
	{
		String minorType = getResources().getString(R.string.analytics_event_minor_email_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), this.getAnalyticsMinorString(), minorType);
	
	    // The email chooser gets an empty recipient, a fixed subject and the article's social text
	    // as its body.
	    Intent intent=new Intent(android.content.Intent.ACTION_SEND);  
	    intent.setType("plain/text");  
	    intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");  
	    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.news_email_share_subject));  
	    intent.putExtra(android.content.Intent.EXTRA_TEXT, this.data.social.text);  
	    startActivity(Intent.createChooser(intent, "Send email via"));
	}

	@Override
	public void shareInTextMessage() 
	{
		String minorType = getResources().getString(R.string.analytics_event_minor_sms_share);
		AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), minorType);
		
		// Opens the SMS composer with no address and the same social text as the email share.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.putExtra("address", "");  
		intent.putExtra("sms_body",this.data.social.text);  
		intent.setType("vnd.android-dir/mms-sms");  
		startActivity(intent);
	}



	@Override
	protected int getAnalyticsMajorResource() {
		return R.string.analytics_res_major_news;
	}


	@Override
	protected String getAnalyticsMinorString() 
	{
		// Analytics use the article id as the minor string, which may be null if the intent had
		// none.
		return this.articleId;
	}

}//end class
