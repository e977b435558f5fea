/*
 * Lets a subclass feed bytes into the AsyncInputStream read API. The subclass pushes received data
 * with readCompleted and signals the end with readClosed. Callers receive that data as Futures
 * that read polls from one shared queue built on the given executor.
 */
package edu.cmu.ece.agora.core;

import edu.cmu.ece.agora.futures.Future;

import java.util.concurrent.Executor;

public abstract class AbstractAsyncInputStream implements AsyncInputStream {

  private ByteGatheringAsyncQueue q;

  public AbstractAsyncInputStream(Executor exec) {
    this.q = new ByteGatheringAsyncQueue(exec);
  }
  
  @Override
  public final Future<byte[]> read() {
    return q.poll();
  }
  
  /**
   * Offers the whole array, from offset 0 to its full length.
   */
  protected final void readCompleted(byte[] data) {
    readCompleted(data, 0, data.length);
  }
  
  protected final void readCompleted(byte[] data, int off, int len) {
    ByteGatheringAsyncQueue.ByteArrayPart bap = new ByteGatheringAsyncQueue.ByteArrayPart(data, off, len);
    q.offer(bap);
  }
  
  /**
   * Subclasses call this when their source ends, closing the shared queue.
   */
  protected final void readClosed() {
    q.close();
  }
}
