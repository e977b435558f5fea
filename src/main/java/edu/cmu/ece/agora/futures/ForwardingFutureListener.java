package edu.cmu.ece.agora.futures;

/**
* A forwarding future listener forwards a value from one future onto another
* manager. The value is not transformed before being forwarded.
* @param <T> the type of the future this is to listen to
*/
public class ForwardingFutureListener<T>
extends TransformingFutureListener<T, T> {
/**
* Create a new future listener which forwards results to the given future
* manager.
* @param fm the manager of the future to complete in completion of the
* original future
* @see TransformingFutureListener#TransformingFutureListener(FutureManager)
*/
public ForwardingFutureListener(FutureManager<T> fm) {
// Input and output types are the same, so the manager receives exactly the value the source
// completed with.
super(fm);
}

/**
* Return the completed value unchanged.
*/
protected T transformCompletion(T result) throws Exception {
// Identity transform, so a null result is forwarded as null.
return result;
}
}
