/*
 * Custom view that draws a two-team score bar from a score-bar data object. Construction inflates
 * the layout and caches its child views. populate does nothing until setData supplies data; after
 * that it fills team codes, records and timeout icons, and then two switches pick which widgets
 * show for the score style and for the time style. Each handled case sets the visibility of every
 * widget it governs, so the same instance can move between styles on later setData calls. The two
 * static flags are read during each populate and apply to every instance.
 */
package com.belravel.nfl.mobile.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.util.DLog;
import com.belravel.nfl.mobile.util.LogoFactory;

public class ScoreBar extends FrameLayout{
    /**
     * Shared by all instances and read at populate time: when true, the SCORE style shows team
     * logos in place of numeric scores. A change takes effect only on the next setData.
     */
    public static boolean LOGO_FOR_SCORE = false;
    /**
     * Picks the LIGHT background variant of team logos instead of DARK, also applied on the next
     * populate.
     */
    public static boolean LIGHT_SCORE = false;

    private LinearLayout toAway, toHome;
    private TextView teamAway, teamHome, recordAway, recordHome, scoreAway, scoreHome, timeTime, timeDate, timeClock, timeQuarter, timeLine, down, yardline;
    private ImageView logoAway, possAway, logoHome, possHome;

    /**
     * Kept for creating the timeout icon views in getTimeouts.
     */
    private Context context;
    /**
     * Null until setData is called; populate does nothing while it is null.
     */
    private com.belravel.nfl.mobile.home.data.ScoreBar data;

    public ScoreBar(Context context) {
        this(context, null);
    }
    public ScoreBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ScoreBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
    }

    private void init(Context context){
        // Inflated without a parent and then added explicitly as a child of this FrameLayout.
        View v = inflate(context, R.layout.home_activity_score_bar, null);
        super.addView(v);

        teamAway = (TextView) v.findViewById(R.id.home_activity_score_bar_team_away);
        recordAway = (TextView) v.findViewById(R.id.home_activity_score_bar_record_away);
        scoreAway = (TextView) v.findViewById(R.id.home_activity_score_bar_score_away);
        logoAway = (ImageView) v.findViewById(R.id.home_activity_score_bar_logo_away);
        possAway = (ImageView) v.findViewById(R.id.home_activity_score_bar_poss_away);
        toAway = (LinearLayout) v.findViewById(R.id.home_activity_score_bar_to_away);

        teamHome = (TextView) v.findViewById(R.id.home_activity_score_bar_team_home);
        recordHome = (TextView) v.findViewById(R.id.home_activity_score_bar_record_home);
        scoreHome = (TextView) v.findViewById(R.id.home_activity_score_bar_score_home);
        logoHome = (ImageView) v.findViewById(R.id.home_activity_score_bar_logo_home);
        possHome = (ImageView) v.findViewById(R.id.home_activity_score_bar_poss_home);
        toHome = (LinearLayout) v.findViewById(R.id.home_activity_score_bar_to_home);

        timeTime = (TextView) v.findViewById(R.id.home_activity_score_bar_time_time);
        timeDate = (TextView) v.findViewById(R.id.home_activity_score_bar_time_date);
        timeClock = (TextView) v.findViewById(R.id.home_activity_score_bar_time_clock);
        timeQuarter = (TextView) v.findViewById(R.id.home_activity_score_bar_time_quarter);
        timeLine = (TextView) v.findViewById(R.id.home_activity_score_bar_time_line);
        down = (TextView) v.findViewById(R.id.home_activity_score_bar_down);
        yardline = (TextView) v.findViewById(R.id.home_activity_score_bar_yardline);

        // No data exists yet at construction, so this call returns without changing any view.
        populate();
    }

    private void populate(){
        if(data != null){
            teamAway.setText(data.awayTeam.triCode);
            recordAway.setText(data.awayTeam.record);
            // Rebuilds the timeout row from scratch, so repeated populates never pile up icons.
            getTimeouts(toAway, data.awayTeam.timeouts);
            teamHome.setText(data.homeTeam.triCode);
            recordHome.setText(data.homeTeam.record);
            getTimeouts(toHome, data.homeTeam.timeouts);
            // A score type other than SCORE or LOGO leaves logos, scores, records and timeout rows
            // as they were.
            switch(data.scoreType){
                case SCORE:
                    logoHome.setVisibility(LOGO_FOR_SCORE ? View.VISIBLE : View.GONE);
                    logoAway.setVisibility(LOGO_FOR_SCORE ? View.VISIBLE : View.GONE);
                    scoreHome.setVisibility(LOGO_FOR_SCORE ? View.GONE : View.VISIBLE);
                    scoreAway.setVisibility(LOGO_FOR_SCORE ? View.GONE : View.VISIBLE);
                    // show_to swaps the record line for the timeout row, per team: when true, the
                    // three timeout icons show and the record is hidden.
                    recordHome.setVisibility(data.homeTeam.show_to ? View.GONE : View.VISIBLE);
                    recordAway.setVisibility(data.awayTeam.show_to ? View.GONE : View.VISIBLE);
                    toHome.setVisibility(data.homeTeam.show_to ? View.VISIBLE : View.GONE);
                    toAway.setVisibility(data.awayTeam.show_to ? View.VISIBLE : View.GONE);

                    // Scores and logos are both filled whatever LOGO_FOR_SCORE says; the flag only
                    // decides which pair is visible.
                    scoreHome.setText(data.homeTeam.score);
                    scoreAway.setText(data.awayTeam.score);
                    logoHome.setImageResource(LogoFactory.logoForTriCode(data.homeTeam.triCode, LIGHT_SCORE ? LogoFactory.BackgroundType.LIGHT : LogoFactory.BackgroundType.DARK));
                    LogoFactory.antiAliasLogo(logoHome);
                    logoAway.setImageResource(LogoFactory.logoForTriCode(data.awayTeam.triCode, LIGHT_SCORE ? LogoFactory.BackgroundType.LIGHT : LogoFactory.BackgroundType.DARK));
                    LogoFactory.antiAliasLogo(logoAway);
                    break;

                // The LOGO style always shows logos and records and hides scores and timeout rows,
                // ignoring LOGO_FOR_SCORE and show_to.
                case LOGO:
                    logoHome.setVisibility(View.VISIBLE);
                    logoAway.setVisibility(View.VISIBLE);
                    scoreHome.setVisibility(View.GONE);
                    scoreAway.setVisibility(View.GONE);
                    recordHome.setVisibility(View.VISIBLE);
                    recordAway.setVisibility(View.VISIBLE);
                    toHome.setVisibility(View.GONE);
                    toAway.setVisibility(View.GONE);
                    logoHome.setImageResource(LogoFactory.logoForTriCode(data.homeTeam.triCode, LIGHT_SCORE ? LogoFactory.BackgroundType.LIGHT : LogoFactory.BackgroundType.DARK));
                    LogoFactory.antiAliasLogo(logoHome);
                    logoAway.setImageResource(LogoFactory.logoForTriCode(data.awayTeam.triCode, LIGHT_SCORE ? LogoFactory.BackgroundType.LIGHT : LogoFactory.BackgroundType.DARK));
                    LogoFactory.antiAliasLogo(logoAway);
                    break;
                default:
                    break;
            }

            switch (data.timeType){
                case PREVIEW:
                    timeTime.setVisibility(View.VISIBLE);
                    timeDate.setVisibility(View.VISIBLE);
                    timeClock.setVisibility(View.GONE);
                    timeQuarter.setVisibility(View.GONE);
                    timeLine.setVisibility(View.GONE);
                    down.setVisibility(View.GONE);
                    yardline.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the layout space of the possession icons
                    // reserved.
                    possAway.setVisibility(View.INVISIBLE);
                    possHome.setVisibility(View.INVISIBLE);

                    timeTime.setText(data.time);
                    timeDate.setText(data.date);
                    break;
                case GAME:
                    timeTime.setVisibility(View.GONE);
                    timeDate.setVisibility(View.GONE);
                    timeClock.setVisibility(View.VISIBLE);
                    timeQuarter.setVisibility(View.VISIBLE);
                    timeLine.setVisibility(View.GONE);
                    down.setVisibility(View.VISIBLE);
                    yardline.setVisibility(View.VISIBLE);
                    // In the GAME style each possession icon follows its team's poss flag, so both
                    // icons or neither may show.
                    possAway.setVisibility(data.awayTeam.poss ? View.VISIBLE : View.INVISIBLE);
                    possHome.setVisibility(data.homeTeam.poss ? View.VISIBLE : View.INVISIBLE);

                    timeClock.setText(data.clock);
                    timeQuarter.setText(data.quarter);
                    down.setText(data.down);
                    yardline.setText(data.yardline);
                    break;
                case LINE:
                    timeTime.setVisibility(View.GONE);
                    timeDate.setVisibility(View.GONE);
                    timeClock.setVisibility(View.GONE);
                    timeQuarter.setVisibility(View.GONE);
                    timeLine.setVisibility(View.VISIBLE);
                    down.setVisibility(View.GONE);
                    yardline.setVisibility(View.GONE);
                    // In the LINE style the possession icon marks the leader instead. Away 21 and
                    // home 17 show only the away icon, and equal scores hide both.
                    try{
                        possAway.setVisibility(Integer.valueOf(data.awayTeam.score) > Integer.valueOf(data.homeTeam.score) ? View.VISIBLE : View.INVISIBLE);
                        possHome.setVisibility(Integer.valueOf(data.homeTeam.score) > Integer.valueOf(data.awayTeam.score) ? View.VISIBLE : View.INVISIBLE);
                    }catch (NumberFormatException e){
                        DLog.v("Caught number format exception: "+e.getMessage());
                    }

                    timeLine.setText(data.line);
                    break;
                // Unknown time types leave the time, down, yardline and possession widgets
                // unchanged.
                default:
            }

            super.invalidate();
        }
    }
    /**
     * Always adds exactly three icons, with the first timeOuts of them full and the rest empty. A
     * count of 2 gives full, full, empty; 0 or a negative count gives three empty icons, and any
     * count above 3 gives three full ones.
     */
    private void getTimeouts(LinearLayout v, int timeOuts){
        v.removeAllViews();
        Resources res = getResources();
        for(int i = 0; i< 3; i++){
            ImageView iv = new ImageView( context);
            if(i < timeOuts) {
                iv.setImageDrawable(res.getDrawable(R.drawable.timeout_full));
            } else{
                iv.setImageDrawable(res.getDrawable(R.drawable.timeout_empty));
            }

            v.addView(iv);
        }
    }

    /**
     * Call to update the data of the view. View will populate with fetched data.
     * @param data scoreBar to be attached to View
     */
    public void setData(com.belravel.nfl.mobile.home.data.ScoreBar data) {
        // Replacing the data repopulates at once; passing null leaves the current views as they
        // are.
        this.data = data;
        populate();
    }
}
