package edu.cmu.ece.agora.futures;

/**
* A future performs a number of special actions when a value is ready or when
* the original future fails.
* @param <T> the type of value this Future returns to its callers.
*/
abstract public class Future<T> implements java.util.concurrent.Future<T> {
/**
* Create a new future which completes with a null when this future
* completes with any value.
* @see #transform(Transformer)
* @see Futures#voidTransformer()
*/
final public Future<Void> toVoid() {
// Each of these helpers returns a new future. This future and its listeners are left as they are.
return transform(Futures.<T>voidTransformer());
}

/**
* Create a new future which completes with a null when this future
* completes with any value.
* @see #transform(Transformer)
* @see Futures#nullTransformer()
*/
public final <U> Future<U> toNull() {
// Unlike toVoid, the caller picks the type of the null-completing future.
return transform(Futures.<T, U>nullTransformer());
}

/**
* Transform a value in a future into a value of the same type.
* @see #transform(Transformer)
*/
public final Future<T> modify(Modifier<T> m) {
return transform(m);
}

/**
* Create a new future which completes with the transformed value of this
* future.
* @see #modify(Modifier)
* @see #toNull()
* @see #toVoid()
*/
public final <U> Future<U> transform(Transformer<T, U> t) {
// The derived future has no executor, so its listeners run in whichever thread completes it.
return Futures.transform(this, t);
}

/**
* Link a future to a future manager. Whenever this future completes (this is
* the one that you call this method on), its value will get forwarded onto
* the future manager, <tt>fm</tt>, which must be managing a future of the
* same type.
*/
public final void linkTo(FutureManager<T> fm) {
// Each call registers one more listener, so linking twice forwards twice.
Futures.link(this, fm);
}

/**
* Listen to this future and be forwarded notifications (completion/
* cancellation notices).
* @param listener the future listener to notify when the future completes
* @return the same future (for syntactic convenience)
*/
public abstract Future<T> listen(FutureListener<T> listener);
}
