package edu.cmu.ece.agora.core;

import edu.cmu.ece.agora.futures.Future;

/**
 * Source of bytes, handed out asynchronously as one chunk per read call.
 */
public interface AsyncInputStream {

  /** Read the available bytes.
   * <p>If the stream is closed, the returned Future is
   * cancelled.</p>
   * @return result of a read operation.
   */
  Future<byte[]> read();
}
