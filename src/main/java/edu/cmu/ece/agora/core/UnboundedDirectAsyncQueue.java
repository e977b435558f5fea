/*
 * Backs the asynchronous queue with an unbounded first-in first-out list. Offers never fail for
 * capacity, and polls return items in offer order.
 */
package edu.cmu.ece.agora.core;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;

public class UnboundedDirectAsyncQueue<T> extends AbstractDirectAsyncQueue<T> {

  private Queue<T> q = new LinkedList<T>();
  
  public UnboundedDirectAsyncQueue(Executor exec) {
    super(exec);
  }
  
  @Override
  protected synchronized void offerNoBlock(T item) {
    q.offer(item);
  }

  @Override
  protected synchronized T pollNoBlock() {
    // Returns null when the list is empty, which the base queue treats as no item ready yet.
    return q.poll();
  }
}
