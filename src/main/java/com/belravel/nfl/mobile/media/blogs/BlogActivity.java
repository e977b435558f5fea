/*
 * Shows one news or blog article, loaded by id through the LandscapeEligibleLoadingActivity base,
 * and lets the user share it. The id and BlogType come from the intent, or from saved state when
 * the activity is recreated. BlogType picks the loading path, the analytics name and which
 * title-bar buttons appear. Once loadWithNode builds the NewsData, populate fills the text views
 * and asks ImageCache for the picture, which arrives later in onImageRetreived. The share methods
 * read the article's social fields for Twitter, Facebook, email and SMS.
 */
package com.belravel.nfl.mobile.media.blogs;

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
import com.belravel.nfl.mobile.media.news.NewsData;
import com.belravel.nfl.mobile.more.socialsettings.facebook.FacebookManager;
import com.belravel.nfl.mobile.util.config.Config;

import java.util.ArrayList;

public class BlogActivity extends LandscapeEligibleLoadingActivity implements ImageCache.ImageCacheListener, View.OnClickListener, Shareable
{
    /**
     * GAME articles load from the blog path, show a refresh button and hide sharing; STORY covers
     * every other article.
     */
    public static enum BlogType
    {
        GAME,
        STORY;

        /**
         * Only the exact string "GAME" maps to GAME; any other value, such as "game" or "STORY",
         * gives STORY.
         */
        public static BlogType fromString (String s)
        {
            if (s.equals ("GAME"))
            {
                return GAME;
            }
            else
            {
                return STORY;
            }
        }
    }

    public static final String EXTRA_ID = "blog article extra article id";
    public static final String EXTRA_TYPE = "blog article extra type";
    /**
     * Bundle keys for state kept across recreation; in onCreate the saved values replace the
     * intent's values.
     */
    public static final String SAVE_INSTANCE_BLOG_DATA = "Blog Activity blog article data";
    public static final String SAVE_INSTANCE_BLOG_ID = "Blog Activity blog article id";
    public static final String SAVE_INSTANCE_BLOG_TYPE = "Blog Activity blog type";
    public static final String CONFIG_CHANGE_BLOG_IMAGE = "Blog Activity blog image bitmap";

    public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;

    /**
     * Resource ids of bundled articles used in canned mode, indexed by article id minus one; the
     * list must be filled before getCannedLoadingId runs.
     */
    public static ArrayList<Integer> canned_articles;
    /**
     * Text size in dip that populate applies as is to the body fields; the headline uses this
     * value plus two.
     */
    public static int ARTICLE_TEXT_SIZE = -1;

    private NewsData data;
    private String articleId;
    private BlogType type;

    /**
     * Downloaded article picture; while it is null, populate requests it from ImageCache.
     */
    private Bitmap newsImage;

    private View shareButton;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        Intent startingIntent = getIntent();

        articleId = startingIntent.getStringExtra (EXTRA_ID);
        type = BlogType.fromString (startingIntent.getStringExtra (EXTRA_TYPE));

        // On recreation the saved article, id and type replace the intent values, and a restored
        // article makes loadRequired return false, so no reload happens.
        if (savedInstanceState != null)
        {
            data = (NewsData) savedInstanceState.getSerializable (SAVE_INSTANCE_BLOG_DATA);
            articleId = savedInstanceState.getString (SAVE_INSTANCE_BLOG_ID);
            type = BlogType.fromString (savedInstanceState.getString (SAVE_INSTANCE_BLOG_TYPE));
        }
        super.onCreate (savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState (outState);
        DLog.v ("Calling Saving intances state for NewsActivity");
        if (data != null)
        {
            outState.putSerializable (SAVE_INSTANCE_BLOG_DATA, data);
        }
        outState.putString (SAVE_INSTANCE_BLOG_ID, articleId);
        // The type is stored by its enum name so that fromString can read it back.
        outState.putString (SAVE_INSTANCE_BLOG_TYPE, type.toString ());
    }

    @Override
    protected void populateTitlebar ()
    {
        super.populateTitlebar ();
        // STORY shows the share button and hides refresh; GAME does the opposite, hiding a share
        // button only if one was created earlier.
        if (type == BlogType.STORY)
        {
            shareButton  = titlebar.setLeftImageButton (R.drawable.button_icon_share_android, this);

            refreshButton.setVisibility (View.GONE);
        }
        else if (type == BlogType.GAME)
        {
            if (shareButton != null)
            {
                shareButton.setVisibility(View.GONE);
            }
            refreshButton.setVisibility (View.VISIBLE);
        }
    }

    @Override
    protected boolean usesRefreshButton ()
    {
        return true;
    }

    @Override
    public boolean shouldAutoupdate ()
    {
        return true;
    }

    @Override
    protected boolean hideTitlebarInLandscape ()
    {
        return true;
    }

    @Override
    protected int getLoadingPath ()
    {
        int path = R.string.LOADING_PATH_NEWS;
        // GAME uses the blog loading path; STORY keeps the news path.
        switch (type)
        {
        case GAME:
            path = R.string.LOADING_PATH_BLOG;
            break;
        default:
        }
        return path;
    }

    @Override
    protected String getLoadingId ()
    {
        return articleId;
    }

    @Override
    protected int getCannedLoadingId ()
    {
        int id = 0;
        try
        {
            // Article ids are one-based, so id "3" selects canned_articles index 2. A non-numeric
            // id leaves the index at 0, which is the first canned article.
            id = Integer.parseInt (articleId) - 1;
        }
        catch (NumberFormatException e)
        {
            DLog.v ("Caught NFE parsing article id");
            // Eat this exception, just return the default
        }
        return canned_articles.get (id);
    }

    @Override
    protected void loadWithNode (Node node)
    {
        // Parses the loaded XML node into the article, after which loadRequired reports false.
        data = new NewsData (node);
    }

    @Override
    protected boolean loadRequired ()
    {
        DLog.v (data == null ? "Data is null" : "Data NOT null: articleId: "+articleId);
        // Loading is needed only while no article is held, whether it was loaded or restored.
        return data == null;
    }

    @Override
    protected void populateViews ()
    {
        setContentView (R.layout.news_activity);
    }

    @Override
    protected void populate ()
    {
        // Body fields use ARTICLE_TEXT_SIZE in dip and the headline is two dip larger; the title
        // bar, when present, shows the date.
        format.formatTextView (this, R.id.news_author, data.author).setTextSize (TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        format.formatTextView (this, R.id.news_content, data.story).setTextSize (TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        format.formatTextView (this, R.id.news_date, data.date).setTextSize (TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        format.formatTextView (this, R.id.news_title, data.headline).setTextSize (TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE + 2);

        // The image view is first filled with whatever bitmap is held, possibly null; the picture
        // is fetched only when none is held yet and is shown later by onImageRetreived.
        format.formatImageView (this, R.id.news_image, newsImage, true);
        if (titlebar != null)
        {
            titlebar.setCenterTitle (data.date);
        }

        if (newsImage == null)
        {
            ImageCache.retreiveImage (mainHandler, data.imageUrl, this, null);
        }
    }

    @Override
    public void onImageRetreived (String url, Bitmap image, Object tag)
    {
        // ImageCache callback: keeps the bitmap so a later populate skips the fetch, then shows
        // it.
        newsImage = image;
        format.formatImageView (this, R.id.news_image, newsImage, true);
    }

    @Override
    public void onClick (View v)
    {
        if (v.equals (shareButton))
        {
            // The share popup opens only after the article has loaded, since every share path
            // reads data.social.
            if (data != null)
            {
                Popup.sharePopup (this, this);
            }
        }
        super.onClick (v);
    }

    @Override
    public void shareOnTwitter ()
    {
        Intent i = new Intent(this, TwitterPostActivity.class);
        // The article's Twitter text becomes the composer prefix, with hashtag appending turned
        // off.
        i.putExtra ("Twitter post activity prefix", data.social.twitter);
        i.putExtra ("Twitter post activity extra append hashtag", false);
        i.putExtra ("Twitter post activity extra share major", getAnalyticsMajorString ());
        i.putExtra ("Twitter post activity extra share minor", getAnalyticsMinorString ());
        super.startActivity(i);
    }

    @Override
    public void shareOnFacebook ()
    {
        if (FacebookManager.checkAuthorization(this))
        {
            if (Config.CANNED)
            {
                // Canned mode only shows a confirmation popup and posts nothing.
                Popup.popup (this, "Posted to Facebook", "Thanks for sharing on Facebook!");
            }
            else
            {
                String minorString = this.getResources ().getString (R.string.analytics_event_minor_facebook_submit);
                AnalyticsManager.registerEvent (this.getAnalyticsMajorString (), this.getAnalyticsMinorString (), minorString);

                Resources res = this.getResources ();
                String url = data.imageUrl;

                // Articles without an image URL share the default picture from resources.
                if (url == null || url.length () == 0)
                {
                    url = res.getString (R.string.facebook_url_default_image);
                }

                // Post a message
                Bundle params = new Bundle ();
                params.putString ("link", data.social.url);
                params.putString ("name", data.headline);
                params.putString ("description", data.social.facebook);
                params.putString ("picture", url);

                // The dialog outcomes are received, but all four callbacks ignore them.
                FacebookManager.getFacebook().dialog(this, "feed", params, new Facebook.DialogListener(){
                    @Override
                    public void onComplete(Bundle values) { }

                    @Override
                    public void onCancel() { }

                    @Override
                    public void onFacebookError(FacebookError e) { }

                    @Override
                    public void onError(DialogError e) { }});
            }
        }
    }

    @Override
    public void shareInEmail ()
    {
        String minorString = this.getResources ().getString (R.string.analytics_event_minor_email_share);
        // Logs the email share under this article's analytics names before opening the chooser.
        AnalyticsManager.registerEvent (this.getAnalyticsMajorString (), this.getAnalyticsMinorString (), minorString);

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType ("plain/text");
        emailIntent.putExtra (android.content.Intent.EXTRA_EMAIL, "");
        // The subject comes from the photo share string resource; the body is the article's share
        // text.
        emailIntent.putExtra (android.content.Intent.EXTRA_SUBJECT, getResources ().getString (R.string.photo_email_share_subject));
        emailIntent.putExtra (android.content.Intent.EXTRA_TEXT, data.social.text);
        startActivity (Intent.createChooser (emailIntent, "Send email via"));
    }

    @Override
    public void shareInTextMessage ()
    {
        String minorString = this.getResources ().getString (R.string.analytics_event_minor_sms_share);
        AnalyticsManager.registerEvent (this.getAnalyticsMajorString (), this.getAnalyticsMinorString (), minorString);

        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra ("address", "");
        // Opens the SMS composer with the share text as the body and no recipient.
        smsIntent.putExtra ("sms_body", data.social.text);
        smsIntent.setType ("vnd.android-dir/mms-sms");
        startActivity (smsIntent);
    }

    @Override
    protected int getAnalyticsMajorResource ()
    {
        int resource = R.string.analytics_res_major_blog;
        // GAME articles report under the game blog analytics name, and all others under blog.
        switch (type)
        {
        case GAME:
            resource = R.string.analytics_res_major_game_blog;
            break;
        default:
        }
        return resource;
    }

    @Override
    protected String getAnalyticsMinorString ()
    {
        // The article id doubles as the analytics minor string.
        return articleId;
    }
}
