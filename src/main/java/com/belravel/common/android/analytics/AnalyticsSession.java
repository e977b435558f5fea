package com.belravel.common.android.analytics;

import java.util.UUID;

/**
 * Class to represent an analytics session
 */
public class AnalyticsSession {

    /**
     * A random UUID per session. It is stamped on the Start message, on every action and on the
     * End message.
     */
    private String sessionId;

    /**
     * count goes up once per action created, so ranks start at 1, and it becomes the Actions total
     * in the End message. end_count goes up once per action reported.
     */
    private int count, end_count;
    private boolean sessionEnded;

    public AnalyticsSession() {
        this.count = 0;
        this.sessionId = UUID.randomUUID().toString();
        this.sessionEnded = false;
        this.end_count = 0;
    }

    public String getSessionId() {
        return sessionId;
    }
    /**
     * Returns an AnalyticsAction with the appropriate type and the next rank
     */
    public AnalyticsAction getPageView(String major, String minor, String teamId) {
        AnalyticsAction action = new AnalyticsAction(AnalyticsAction.ActionType.PAGE_VIEW, ++this.count, major, minor, null, teamId);
        return action;
    }
    /**
     * Returns an AnalyticsAction with the appropriate type and the next rank
     */
    public AnalyticsAction getPageLoad(String major, String minor, String teamId) {
        AnalyticsAction action = new AnalyticsAction(AnalyticsAction.ActionType.PAGE_LOAD, ++this.count, major, minor, null, teamId);
        return action;
    }
    /**
     * Returns an AnalyticsAction with the appropriate type and the next rank
     */
    public AnalyticsAction getRequest(String major, String minor, String minorType, String teamId) {
        AnalyticsAction action = new AnalyticsAction(AnalyticsAction.ActionType.REQUEST, ++this.count, major, minor, minorType, teamId);
        return action;
    }
    /**
     * Returns an AnalyticsAction with the appropriate type and the next rank
     */
    public AnalyticsAction getEvent(String major, String minor, String minorType, String teamId) {
        AnalyticsAction action = new AnalyticsAction(AnalyticsAction.ActionType.EVENT, ++this.count, major, minor, minorType, teamId);
        return action;
    }
    /**
     * Gets the current action count for this session
     * @return
     * Current action count
     */
    public int getActionCount() {
        return count;
    }
    /**
     * Gets the current action end count for this session
     * @return
     * Current action end count
     */
    public int getActionEndCount() {
        // Increments on every call, so it is not a plain getter. Calling it more than once per
        // finished action skips sequence numbers.
        return ++end_count;
    }
    /**
     * Sets the session to finished and ends
     */
    public void endSession() {
        // Only sets the flag. Actions can still be created afterwards, and their counters keep
        // advancing.
        this.sessionEnded = true;
    }

    public boolean isEnded() {
        return this.sessionEnded;
    }
}
