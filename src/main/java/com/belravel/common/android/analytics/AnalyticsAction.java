package com.belravel.common.android.analytics;

import com.belravel.common.android.util.config.BaseConfig;

import java.util.GregorianCalendar;

/**
 * Class representing an action taken in the app
 * Includes PageViews, PageLoads, Events, Requests and Errors
 */
public class AnalyticsAction {
    /**
     * Each type is written as a one-letter code, and registerAction sends it as the Type/Major
     * value. Changing a letter changes what the report server receives.
     */
    public enum ActionType { PAGE_VIEW, PAGE_LOAD, EVENT, REQUEST, ERROR;
        public String toString() {
            switch(this) {
                case PAGE_VIEW:
                    return "V";
                case PAGE_LOAD:
                    return "L";
                case EVENT:
                    return "I";
                case REQUEST:
                    return "R";
                case ERROR:
                    return "N";
                default:
                    return "";
            }
        }
    };
    /**
     * Set when the action is built, but setLoaded(boolean) can overwrite it later. registerAction
     * reports whatever value it holds at that point.
     */
    public boolean inVenue;

    private ActionType typeMajor;
    private String typeMinor;
    private String teamId;

    private String resourceMajor;
    private String resourceMinor;

    private int rank;
    /**
     * Stays 0 until setSequenceNum is called. registerAction fills it from the session's end
     * counter, which starts at 1.
     */
    private int sequence_num;

    private GregorianCalendar timeRequest;
    private GregorianCalendar timeResponse;
    private GregorianCalendar timeInvisible;

    /**
     * @param type
     * Type of the action
     * @param rank
     * Position in the list of actions in the session
     * @param resourceMajor
     * Major resource identifier
     * @param resourceMinor
     * Minor resource identifier
     */
    public AnalyticsAction(ActionType type, int rank, String resourceMajor, String resourceMinor, String typeMinor, String teamId) {
        this.typeMajor = type;
        // Null resource names and a null minor type are stored as "", so the report nodes always
        // get text. teamId is kept as given, and a null teamId leaves out the TeamId node.
        this.resourceMajor = resourceMajor != null ? resourceMajor : "";
        this.resourceMinor = resourceMinor != null ? resourceMinor : "";
        this.typeMinor = typeMinor != null ? typeMinor : "";
        this.rank = rank;
        this.inVenue = BaseConfig.inVenue();
        // The request time is stamped at construction, so an action's start is when it was
        // created. Response and invisible times stay null until set, and null times are left out
        // of the report.
        this.timeRequest = (GregorianCalendar) GregorianCalendar.getInstance();
        this.timeResponse = null;
        this.timeInvisible = null;

        this.teamId = teamId;
    }
    /**
     * Set the action as a failure.
     */
    public void setErrorType(String minorType) {
        this.typeMinor = (minorType != null ? minorType : "");
        this.typeMajor = ActionType.ERROR;
        this.setLoaded();
    }
    /**
     * Set the action as loaded.
     */
    public void setLoaded() {
        this.timeResponse = (GregorianCalendar) GregorianCalendar.getInstance();
    }
    /**
     * Set the action as loaded.
     */
    public void setLoaded(boolean in_venue) {
        this.timeResponse = (GregorianCalendar) GregorianCalendar.getInstance();
        this.inVenue = in_venue;
    }
    /**
     * Set the action as invisible
     */
    public void setInvisible() {
        this.timeInvisible = (GregorianCalendar) GregorianCalendar.getInstance();
    }
    /**
     * Set the sequence number of the end of the action
     * @param n
     * Position of the action in the list of actions in relation to all completions
     */
    public void setSequenceNum(int n){
        this.sequence_num = n;
    }
    /**
     * Time that the request was started
     * @return
     * Request time
     */
    public GregorianCalendar getTimeRequest() {
        return timeRequest;
    }
    /**
     * Time that the request was satisfied
     * @return
     * Response time
     */
    public GregorianCalendar getTimeResponse() {
        return timeResponse;
    }
    /**
     * Time that the page was invisible
     * @return
     * Invisible time
     */
    public GregorianCalendar getTimeInvisible() {
        return timeInvisible;
    }
    /**
     * Get the position of the action in the session
     * @return
     * Position of the action in the list of all group actions
    */
    public int getRank(){
        return this.rank;
    }
    /**
     * Get the position of the action end in relation to all other ends
     * @return
     * Position of the action in the list of all other action completions
    */
    public int getSequenceNum(){
        return this.sequence_num;
    }
    /**
     * Get the type of this action
     * @return
     * The action type
     */
    public ActionType getMajorType() {
        return typeMajor;
    }
    /**
     * Get the minor type of this action
     * @return
     * The action type
     */
    public String getMinorType() {
        return typeMinor;
    }
    /**
     * Get the major name of the resource
     * @return
     * Major resource name
    */
    public String getMajorResource() {
        return this.resourceMajor;
    }
    /**
     * Get the minor name of the resource
     * @return
     * Minor resource name
    */
    public String getMinorResource() {
        return this.resourceMinor;
    }

    public String getTeamId() {
        return this.teamId;
    }
}
