package edu.cmu.ece.agora.futures;

/**
* An "exception" thrown by a method inside a FutureListener object which
* indicates to the FutureListener base class that this particular kind of
* notification isn't implemented.
*/
public class FutureListenerUnhandledException extends Exception {
private static final long serialVersionUID = 8864195471452907288L;

public FutureListenerUnhandledException(Throwable cause) {
// The cause must not be null, because its toString becomes part of the message.
super(String.format(
"the caller did not implement a callback for this exception: %s",
cause.toString()), cause);
}
}
