/*
 * One method passes the tapped object and an action string to the host.
 */
package quadatro.fragments;

/**
 * How a list screen hands a tapped object (an item, a request, an ad) and what was tapped on it to
 * the screen that hosts it.
 */
public interface IGIFragmentActionCallback {
    void clickAction(Object object, String action);
}
