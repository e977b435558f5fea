/*
 * Custom view that shows up to four rows of home-versus-away stat values with labels, plus a
 * button that cycles a detail value through PASS, RUSH and REC. Construction inflates the layout,
 * caches the text views and starts the button on PASS; nothing is filled until setData supplies
 * data. populate writes the rows and then calls populateButtonStat, which attaches the click
 * listener and looks up the detail text for the current label. Each click advances the label and
 * repeats that lookup.
 */
package com.belravel.nfl.mobile.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentatix.rentatix.R;
import com.belravel.common.android.util.TeamValue;

import java.util.ArrayList;
import java.util.Arrays;

public class StatBox extends FrameLayout implements View.OnClickListener {
    private TextView statAway0, statAway1, statAway2, statAway3, statHome0, statHome1, statHome2, statHome3, statLabel0, statLabel1, statLabel2, statLabel3, detailValue;
    private Button statButton;
    private com.belravel.nfl.mobile.home.data.StatBox data;
    /**
     * Current button category. It survives setData, so new data is shown for the same category the
     * user last picked.
     */
    private String current_button_label;

    public StatBox(Context context) {
        this(context, null);
    }
    public StatBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public StatBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        View v = inflate(context, R.layout.home_activity_stat_box, null);
        super.addView(v);

        statAway0 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_0_away);
        statAway1 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_1_away);
        statAway2 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_2_away);
        statAway3 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_3_away);

        statHome0 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_0_home);
        statHome1 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_1_home);
        statHome2 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_2_home);
        statHome3 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_3_home);

        statLabel0 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_0_label);
        statLabel1 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_1_label);
        statLabel2 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_2_label);
        statLabel3 = (TextView) v.findViewById(R.id.home_activity_stat_box_stat_3_label);

        statButton = (Button) v.findViewById(R.id.home_activity_stat_box_button);
        detailValue = (TextView) v.findViewById(R.id.home_activity_stat_box_detail_value);

        // The cycle always starts from PASS for a new view.
        current_button_label = BUTTON_LABEL_PASS;

        // data is still null here, so this call changes nothing.
        populate();
    }

    private void populate(){
        if(data != null){
            ArrayList<TextView> homeStats = new ArrayList<>(Arrays.asList(new TextView[]{statHome0, statHome1, statHome2, statHome3}));
            ArrayList<TextView> awayStats = new ArrayList<>(Arrays.asList(new TextView[]{statAway0, statAway1, statAway2, statAway3}));
            ArrayList<TextView> labels = new ArrayList<>(Arrays.asList(new TextView[]{statLabel0, statLabel1, statLabel2, statLabel3}));

            //populate as many stat boxes as feasible
            int n = Math.min(Math.min(Math.min(homeStats.size(), awayStats.size()), labels.size()), data.size());
            // With four views per column, n is min(4, data.size()): 2 entries fill rows 0 and 1
            // and leave rows 2 and 3 with whatever text they already had.
            for(int i=0; i<n; i++){
                TextView home = homeStats.get(i);
                TextView away = awayStats.get(i);
                TextView label = labels.get(i);
                TeamValue value = data.get(i);
                home.setText(value.home);
                away.setText(value.away);
                label.setText(value.name);
            }

            //populate button, details
            populateButtonStat();

            super.invalidate();
        }
    }
    private void populateButtonStat(){
        // The listener is attached here rather than in init, so the button responds only after
        // data has been populated.
        statButton.setOnClickListener(this);
        statButton.setText(current_button_label);
        // The detail text comes from button_stats, keyed by the label string itself.
        detailValue.setText(data.button_stats.get(keyFromLabel(current_button_label)));
        super.invalidate();
    }
    private String keyFromLabel(final String label){
        // Maps PASS and RUSH to themselves and any other label to REC, so only those three keys
        // are ever looked up.
        return label.equals(BUTTON_LABEL_PASS) ? BUTTON_LABEL_PASS : label.equals(BUTTON_LABEL_RUSH) ? BUTTON_LABEL_RUSH : BUTTON_LABEL_REC;
    }

    /**
     * Advances PASS to RUSH, RUSH to REC, and REC or anything else back to PASS, then refreshes
     * the button and the detail text.
     */
    private void cycleButtonStat(){
        if(current_button_label.equals(BUTTON_LABEL_PASS)){
            current_button_label = BUTTON_LABEL_RUSH;
        }else if(current_button_label.equals(BUTTON_LABEL_RUSH)){
            current_button_label = BUTTON_LABEL_REC;
        }else{
            current_button_label = BUTTON_LABEL_PASS;
        }
        populateButtonStat();
    }

    /**
     * Call to update the data of the view. View will populate with fetched data.
     * @param data statBox to be attached to View
     */
    public void setData(com.belravel.nfl.mobile.home.data.StatBox data) {
        this.data = data;
        populate();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the stat button are ignored.
        if(v.equals(statButton)){
            cycleButtonStat();
        }
    }

    private static final String BUTTON_LABEL_PASS = "PASS", BUTTON_LABEL_RUSH = "RUSH", BUTTON_LABEL_REC = "REC";
}
