package quadatro.webservices;

/**
 * One callback per request; the response and the error arrive together.
 */
public interface IGIAPICallback {
    /**
     * Response Receive callBack
     * @param  response (@{@link Object})
     */
    void responseReceived(Object response, Error error);
}
