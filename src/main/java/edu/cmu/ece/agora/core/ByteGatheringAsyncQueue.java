/*
 * Keeps private copies of offered byte ranges in FIFO order, with their running total in size.
 * pollNoBlock drains them all into one array sized from that total.
 */
package edu.cmu.ece.agora.core;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * A byte queue: the parts offered are gathered, and a poll takes all the bytes offered since the last one as one
 * array (in order), so a reader gets everything written so far in one read.
 */
public class ByteGatheringAsyncQueue extends AbstractAsyncQueue<ByteGatheringAsyncQueue.ByteArrayPart, byte[]> {

  public static class ByteArrayPart {
    public final byte[] data;
    public final int off;
    public final int len;

    public ByteArrayPart(byte[] data, int off, int len) {
      this.data = data;
      this.off = off;
      this.len = len;
    }
  }

  private final Queue<ByteArrayPart> parts = new LinkedList<ByteArrayPart>();
  private int size = 0;

  public ByteGatheringAsyncQueue(Executor exec) {
    super(exec);
  }

  @Override
  protected void offerNoBlock(ByteArrayPart item) {
    // Empty parts are dropped, so size stays 0 and a poll returns null instead of an empty array.
    if (item.len == 0) return;
    // Copied, so the writer may reuse its buffer once write returns.
    byte[] copy = new byte[item.len];
    System.arraycopy(item.data, item.off, copy, 0, item.len);
    parts.offer(new ByteArrayPart(copy, 0, item.len));
    size += item.len;
  }

  @Override
  protected byte[] pollNoBlock() {
    if (size == 0) return null;
    byte[] out = new byte[size];
    int at = 0;
    // For parts of 3 then 2 bytes, size is 5. The first part lands at 0 to 2 and the second at 3
    // to 4, and the queue is left empty with size 0.
    for (ByteArrayPart p; (p = parts.poll()) != null; at += p.len)
      System.arraycopy(p.data, p.off, out, at, p.len);
    size = 0;
    return out;
  }
}
