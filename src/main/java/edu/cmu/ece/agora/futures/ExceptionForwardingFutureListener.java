package edu.cmu.ece.agora.futures;

/**
* This class implements the 'forwarding' of cancellations and exceptions from
* within a callback function to another future. Extending this class you can
* automatically forward exception messages to a future in much less code.
* <pre><code>
* Future<T> f = doSomething();
* FuturePackage<U> fp = Futures.newFuturePackage();
*
* f.listen(new ExceptionForwardingFutureListener<T>(fp.getManager()) {
*     public void onCompletion(T result) {
*         throw new RuntimeException();
*     }
* });
* </code></pre>
*/
abstract public class ExceptionForwardingFutureListener<T>
extends FutureListener<T>{
/**
* The future manager that we're using to send exception messages.
*/
private final FutureManager<?> fm;

/**
* Initialize a new ExceptionForwardingFutureListener to send messages to the
* given future manager, which can be from a future of any type.
*/
public ExceptionForwardingFutureListener(FutureManager<?> fm) {
// Any manager type fits because this class only ever calls cancelFuture on it.
this.fm = fm;
}

/**
* Cancel the associated future with the same cause.
*/
public void onCancellation(Exception cause) throws Exception {
// The cause is passed on as is, so a null cause stays null on the target.
fm.cancelFuture(cause);
}

/**
* Cancel the associated future.
*/
public void onCancellationHandlerException(Exception cause, Exception e1)
throws Exception {
// Forwards what the cancellation handler threw rather than the original cause.
fm.cancelFuture(e1);
}

/**
* Cancel the associated future.
*/
public void onCompletionHandlerException(T result, Exception e1)
throws Exception {
// The target sees the completion handler's exception, not the result.
fm.cancelFuture(e1);
}

/**
* Cancel the associated future.
*/
public void onCancellationHandlerDoubleException(Exception cause, Exception
e1, Exception e2) throws Exception {
// Reached only if an earlier stage throws again. The latest exception is the one forwarded.
fm.cancelFuture(e2);
}

/**
* Cancel the associated future.
*/
public void onCompletionHandlerDoubleException(T result, Exception e1,
Exception e2) throws Exception {
fm.cancelFuture(e2);
}
}
