/*
 * Holds at most one pending item. An offer while an item is still waiting is rejected, and a poll
 * takes the item and empties the slot.
 */
package edu.cmu.ece.agora.core;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public class SingleItemAsyncQueue<T> extends AbstractDirectAsyncQueue<T> {

  private final AtomicReference<T> item_ref = new AtomicReference<T>(null);
  
  public SingleItemAsyncQueue(Executor exec) {
    super(exec);
  }

  @Override
  protected void offerNoBlock(T item) {
    // compareAndSet succeeds only while the slot is null, so a second offer before a poll throws.
    if (!item_ref.compareAndSet(null, item))
      throw new IllegalStateException("queue overflow");
  }
  
  @Override
  protected T pollNoBlock() {
    return item_ref.getAndSet(null);
  }
}
