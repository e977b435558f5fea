/*
 * Completes a FutureManager's future with a subclass's conversion of each successful result, and
 * passes the same manager to the superclass.
 */
package edu.cmu.ece.agora.futures;

public abstract class TransformingFutureListener<T, U> extends ExceptionForwardingFutureListener<T> {

	private final FutureManager<U> futureManager;
	
	public TransformingFutureListener(FutureManager<U> futureManager) {
		super(futureManager);
	
		this.futureManager = futureManager;
	}

	@Override
	public void onCompletion(T result) throws Exception {
		// If the conversion throws, the exception leaves this method and the future is not
		// completed.
		futureManager.completeFuture(transformCompletion(result));
	}
	
	protected abstract U transformCompletion(T result) throws Exception;

}
