/*
 * Receives a manager request's outcome; callers treat a null error as success.
 */
package quadatro.fragments;

public interface IGIManagerCallback {
    void responseReceived(Object response, Error error);
}
