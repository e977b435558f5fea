package edu.cmu.ece.agora.futures;

/**
* Represents an easy way to interact with futures in a more functional way.
* You can add listener objects to a future and they'll get called back when
* the future completes or is aborted.
* @param <T> the type of the value this listener handles when the future
* completes with a value
*
* @see ExceptionForwardingFutureListener
* @see TransformingFutureListener
* @see ForwardingFutureListener
*/
abstract public class FutureListener<T> {
/**
* Called when the cancellation handler threw an exception. By default this
* handler is not implemented and signals so by throwing a
* {@link FutureListenerUnhandledException}.
*/
public void onCancellationHandlerException(Exception cause, Exception e1)
throws Exception {
// The default signals a missing handler. The runner then passes the earlier exception on to the
// next stage instead of this marker.
throw new FutureListenerUnhandledException(e1);
}

public void onCompletionHandlerException(T result, Exception e1)
throws Exception {
throw new FutureListenerUnhandledException(e1);
}

public void onCancellationHandlerDoubleException(Exception cause, Exception e1,
Exception e2) throws Exception {
// The last stage. Whatever escapes it is logged as a FutureListenerTripleException.
throw new FutureListenerUnhandledException(e2);
}

public void onCompletionHandlerDoubleException(T result, Exception e1,
Exception e2) throws Exception {
throw new FutureListenerUnhandledException(e2);
}

/**
 * The cause may be null when the future was cancelled without a reason.
 */
public abstract void onCancellation(Exception cause) throws Exception;

/**
 * The result may be null, for example from delay or a null transformer.
 */
public abstract void onCompletion(T result) throws Exception;
}
