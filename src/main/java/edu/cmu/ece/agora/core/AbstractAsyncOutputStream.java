/*
 * Turns synchronous writes into a queue that a subclass drains asynchronously. Both write forms
 * offer byte slices to one shared queue. The subclass obtains them as Futures through pollWrite,
 * and close closes that queue and returns its Future.
 */
package edu.cmu.ece.agora.core;

import edu.cmu.ece.agora.futures.Future;

import java.util.concurrent.Executor;

public abstract class AbstractAsyncOutputStream implements AsyncOutputStream {

  private final ByteGatheringAsyncQueue q;
  
  public AbstractAsyncOutputStream(Executor exec) {
    this.q = new ByteGatheringAsyncQueue(exec);
  }

  @Override
  public final void write(byte[] data) {
    write(data, 0, data.length);
  }

  @Override
  public final void write(byte[] data, int off, int len) {
    this.q.offer(new ByteGatheringAsyncQueue.ByteArrayPart(data, off, len));
  }

  @Override
  public Future<Void> close() {
    return this.q.close();
  }
  
  /**
   * Subclasses call this to receive queued write data, one Future per call.
   */
  protected final Future<byte[]> pollWrite() {
    return this.q.poll();
  }
}
