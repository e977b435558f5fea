package edu.cmu.ece.agora.core;

import edu.cmu.ece.agora.futures.Future;

/** A queue supporting offer and poll operations, 
 * where the offer operation adds to the queue and the poll operation 
 * retrieves them.  The queue supports asynchronous (non-blocking)
 * polling.
 *
 * @param <I> type of items to offer to the input end of the queue
 * @param <O> type of items obtained from the output end of the queue
 */
public interface AsyncQueue<I, O> extends AsyncCloseable {

  /** Offer an item to the input end of the queue.
   * @param i item to offer
   */
  void offer(I i);
  
  /** Asynchronously poll the output end of the queue.
   * If the queue is empty, the returned Future completes
   * asynchronously when the next item is available.
   * @return Future
   */
  Future<O> poll();

  /**
   * In AbstractAsyncQueue, this cause cancels the pending poll and every later poll, and later
   * offers throw.
   */
  Future<Void> close(Exception cause);
}
