/*
 * Parses the home screen's XML node into one model. It reads the alerts, the game ids and the
 * one-letter state codes, then hands each named child node to its own data class constructor. The
 * order of steps in the constructor matters: game ids are read before the check-in data because
 * that constructor receives currentGameId.
 */
package com.belravel.nfl.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nfl.mobile.fanzone.draft.results.data.HomeDraftData;

import java.util.ArrayList;

public class HomeData {
    public ArrayList<HomeAlert> alerts;
    public String currentGameId;
    public String previousGameId;
    public HomeState state;
    public ListState list_state;
    public HomeDraftData draftData;
    public AvailableCheckinData check_in;
    public OffseasonData offseasonData;
    public ScoreBar scoreBar;
    public StatBox stats;
    public CountdownData countdownData;

    public HomeData(final Node node) {
        initAlerts(node.getChildWithName(NODE_ALERTS));
        initGameIds(node.getChildWithName(NODE_GAMES));
        state = HomeState.fromString(node.getTextForChild(NODE_STATE));
        // The List child is optional, so without it list_state stays null, whereas State is always
        // read.
        if(node.hasChildWithName(NODE_LIST)) {
            list_state = ListState.fromString(node.getTextForChild(NODE_LIST));
        }
        // Relies on initGameIds having run above; moved earlier, this would pass a null
        // currentGameId.
        check_in = new AvailableCheckinData(node.getChildWithName(NODE_CHECK), currentGameId);
        offseasonData = new OffseasonData(node.getChildWithName(NODE_OFF));
        scoreBar = new ScoreBar(node.getChildWithName(NODE_BAR));
        stats = new StatBox(node.getChildWithName(NODE_STATS));
        draftData = new HomeDraftData(node.getChildWithName("Draft"));
        countdownData = new CountdownData(node.getChildWithName("Countdown"));
    }

    private void initAlerts(final Node node) {
        // sufficient value of a new array list to hold all indexes based on the amount of alerts in the node
        alerts = new ArrayList<>(node.countChildrenWithName(NODE_ALERT));
        for(Node alertNode : node.getChildrenWithName(NODE_ALERT)){
            alerts.add(new HomeAlert(alertNode));
        }
    }
    private void initGameIds(Node node){
        currentGameId = node.getTextForChild(NODE_CURR);
        previousGameId = node.getTextForChild(NODE_PREV);
    }

    public enum HomeState{
        PREVIEW, RECAP, CURRENT, OFFSEASON, NEWS, DRAFT, COUNTDOWN;
        /**
         * Maps one-letter codes to states: "P", "R", "O", "N", "D" and "W" select their states,
         * and any other string, for example "C", falls back to CURRENT. A null string would throw
         * NullPointerException at the first equals call.
         */
        public static HomeState fromString(final String state){
            return state.equals("P") ? PREVIEW : state.equals("R") ? RECAP : state.equals("O") ? OFFSEASON : state.equals("N") ? NEWS : state.equals("D") ? DRAFT : state.equals("W") ? COUNTDOWN : CURRENT;
        }
    }
    public enum ListState{
        MEDIA, TWITTER, HIGHLIGHTS, DRIVES, PLAYS, COUNTDOWN;
        /**
         * Uses the same scheme for the list: "M", "T", "H", "P" and "W" are recognised, and
         * everything else, for example "D", yields DRIVES.
         */
        public static ListState fromString(final String listState){
            return listState.equals("M") ? MEDIA : listState.equals("T") ? TWITTER : listState.equals("H") ? HIGHLIGHTS : listState.equals("P") ? PLAYS : listState.equals("W") ? COUNTDOWN : DRIVES;
        }
    }



    /**
     * Child element names shared by the constructor and its helpers.
     */
    private static final String
    NODE_ALERTS = "Alerts",
    NODE_ALERT = "Alert",
    NODE_GAMES = "Games",
    NODE_CURR = "Current",
    NODE_PREV = "Previous",
    NODE_STATE = "State",
    NODE_LIST = "List",
    NODE_CHECK = "Checkin",
    NODE_OFF = "Offseason",
    NODE_BAR = "ScoreBar",
    NODE_STATS = "StatBox";
}
