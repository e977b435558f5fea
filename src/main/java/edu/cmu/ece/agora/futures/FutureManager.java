package edu.cmu.ece.agora.futures;

/**
* Represents someone who is allowed to manage notifications from a tied
* future. Access to these methods allows one to change the state of a future.
*/
public interface FutureManager<T> {
/**
* Indicate that the future was successful.
* @param result the value to complete with
*/
void completeFuture(T result);

/**
* Cancel the future with the given reason.
* @param reason the reason for the cancellation, can be null
*/
void cancelFuture(Exception reason);
}
