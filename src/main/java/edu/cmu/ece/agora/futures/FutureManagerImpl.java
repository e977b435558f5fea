/*
 * Forwards each completeFuture and cancelFuture call straight to the wrapped FutureImpl's complete
 * and cancel methods.
 */
package edu.cmu.ece.agora.futures;

class FutureManagerImpl<T> implements FutureManager<T> {
private FutureImpl<T> future;

FutureManagerImpl(FutureImpl<T> future) {
this.future = future;
}

public void completeFuture(T result) {
future.complete(result);
}

public void cancelFuture(Exception reason) {
future.cancel(reason);
}
}
