/*
 * Shows the draft analysis text for one team, identified by an id from the launching Intent.
 * Sponsor settings come from the bundled `draft_config` XML. Loaded `DraftTeamData` and the team
 * id are stored in the saved-instance bundle, so after recreation `loadRequired` returns false and
 * `populate` reuses them. `populateViews` inflates the layout and optionally shows a sponsor
 * banner scaled to the display width. `populate` then fills the needs and content text at
 * `ARTICLE_TEXT_SIZE` and sets the title.
 */
package com.belravel.nfl.mobile.fanzone.draft.analysis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.activity.landscape.LandscapeEligibleLoadingActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.FileNotFoundException;

/**
 * Draft analysis for a single team
 */
public class TeamAnalysisActivity extends LandscapeEligibleLoadingActivity implements View.OnClickListener {

    public static final String EXTRA_ID = "team analysis article extra team id";

    /**
     * Static and shared by all instances; populate() applies it as a dip text size. It starts at
     * -1, with 14 as the separate default constant.
     */
    public static int ARTICLE_TEXT_SIZE = -1;
    public static final int DEFAULT_ARTICLE_TEXT_SIZE = 14;

    public static final String PREFERENCE_ARTICLE_TEXT_SIZE = "Application settings preference article text size";

    //Declare a cached Data instance so the Activity can be rebuilt after an orientation change
    private DraftTeamData data;

    private String teamId;
    private View shareButton;

    public static final String SAVE_INSTANCE_ARTICLE_ID = "Draft Team Activity team id";

    public static final String SAVE_INSTANCE_NEWS_DATA = "Draft Team Activity team data";

    public static final String CONFIG_CHANGE_NEWS_IMAGE = "Draft Team Activity news image bitmap";

    private boolean sponsor;
    private String sponsor_image;

    //views
    private ImageView sponsorView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Intent id is read first and replaced by the saved id when recreating; both are set
        // before super.onCreate so the fields hold values before the base class runs its creation
        // steps.
        teamId = getIntent().getStringExtra(EXTRA_ID);

        // The sponsor flag and image URI are read from the bundled XML each time, not from the
        // network.
        Node draftNode = NodeFactory.nodeFromRawXmlResource(this, R.raw.draft_config);
        sponsor = draftNode.getBooleanChildWithName("Sponsor");
        sponsor_image = draftNode.getTextForChild("SponsorImage");

        if (savedInstanceState != null) {
            data = (DraftTeamData) savedInstanceState.getSerializable(SAVE_INSTANCE_NEWS_DATA);
            teamId = savedInstanceState.getString(SAVE_INSTANCE_ARTICLE_ID);
        }

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DLog.v("Calling Saving intances state for NewsActivity");
        // The data is saved only after it has loaded; the team id is always saved, so a recreation
        // before loading still knows which team to fetch.
        if (data != null) {
            outState.putSerializable(SAVE_INSTANCE_NEWS_DATA, data);
        }
        outState.putString(SAVE_INSTANCE_ARTICLE_ID, teamId);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
    }

    @Override
    protected boolean hideTitlebarInLandscape() {
        return true;
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_DRAFT_ANALYSIS;
    }

    @Override
    protected String getLoadingId() {
        // The team id is the loading id here and also the analytics minor string below.
        return teamId;
    }

    @Override
    protected void loadWithNode(Node node) {
        data = new DraftTeamData(node);
    }

    @Override
    protected boolean loadRequired() {
        DLog.v((data == null) ? "Data is null" : "Data NOT null: articleId: " + teamId);
        return data == null;
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.draft_team_analysis_activity);
        // The sponsor view must be bound before setDraftSponsor, which writes into it.
        sponsorView = (ImageView) findViewById(R.id.draft_sponsor_image);
        setDraftSponsor();
    }


    @Override
    protected void populate() {

        // Both text views use the same shared size, applied in dip units.
        format.formatTextView(this, R.id.draft_team_needs, data.description).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);
        format.formatTextView(this, R.id.draft_team_content, data.text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, ARTICLE_TEXT_SIZE);

        if (titlebar != null) titlebar.setCenterTitle(data.title);
    }

    private void setDraftSponsor() {
        if (sponsor) {
            try {
                // The sponsor string is parsed as a URI and opened through the content resolver. A
                // null decode leaves the view as the layout defines it, and a missing file only
                // prints a stack trace.
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(sponsor_image)));
                if (bitmap != null) {
                    // Scales to the display width and keeps the aspect ratio, using integer math
                    // with the multiplication done first. For example, a 600x150 image on a
                    // 1080-wide display gives 1080*150/600 = 270 px high.
                    bitmap = Bitmap.createScaledBitmap(bitmap, BaseConfig.DISPLAY_WIDTH, BaseConfig.DISPLAY_WIDTH * bitmap.getHeight() / bitmap.getWidth(), true);
                    if (bitmap != null) {
                        sponsorView.setImageBitmap(bitmap);
                        sponsorView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_draft_team;
    }

    @Override
    protected String getAnalyticsMinorString() {
        return teamId;
    }
}
