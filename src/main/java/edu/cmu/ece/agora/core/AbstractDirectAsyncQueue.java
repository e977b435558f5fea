/*
 * Specialises the asynchronous queue base for queues whose offered and polled items share one type
 * T.
 */
package edu.cmu.ece.agora.core;

import java.util.concurrent.Executor;

public abstract class AbstractDirectAsyncQueue<T> extends AbstractAsyncQueue<T, T> implements DirectAsyncQueue<T> {

  public AbstractDirectAsyncQueue(Executor exec) {
    super(exec);
  }

}
