package edu.cmu.ece.agora.futures;

/**
* An exception thrown when a future cancels and the caller tries to obtain a
* result that has been cancelled.
*/
public class CancellationException extends RuntimeException {
private static final long serialVersionUID = -8074310885114238587L;

public CancellationException() {
super();
}

public CancellationException(String message) {
super(message);
}

/**
 * FutureImpl.get uses this to carry the cancellation reason, which may be null.
 */
public CancellationException(Throwable cause) {
super(cause);
}

public CancellationException(String message, Throwable cause) {
super(message, cause);
}
}
