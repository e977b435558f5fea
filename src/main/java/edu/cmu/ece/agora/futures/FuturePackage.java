package edu.cmu.ece.agora.futures;

/**
* Associate a future with a future manager so you can construct a future and
* not pass it to anyone until using it with the future manager, and then have
* someone else take over right after.
* @param <T> the type of the future you can see
*/
public class FuturePackage<T> {
/**
 * The future can be handed out freely. Whoever holds the manager decides the outcome.
 */
private Future<T> future;
private FutureManager<T> manager;

/**
 * Built by Futures.newFuturePackage, which pairs the future with the manager that drives it.
 */
FuturePackage(Future<T> future, FutureManager<T> manager) {
this.future = future;
this.manager = manager;
}

/**
* Retrieve the future associated with the manager.
* @return the future created when this object was instantiated
*/
public Future<T> getFuture() { return future; }

/**
* Retrieve the future package's manager, which allows someone else to
* manage or change the status of the associated future object.
* @return the manager associated with the future
*/
public FutureManager<T> getManager() { return manager; }
}
