package edu.cmu.ece.agora.core;

import edu.cmu.ece.agora.futures.Future;

/** An asynchronous text reader.  Has limited operations.
 * Reads are non-blocking, scheduled on an
 * associated {@link java.util.concurrent.Executor}.
 *
 */
public interface AsyncReader {

  /** Read all available text from the buffer, as per result of a
   * charset decoder.
   * @return data text
   */
  Future<String> scan();

  /** Read the next line from the buffer, delimited by either
   * LF or CR-LF.  The newline characters are not part of
   * the returned text.
   * @return next line from the buffer.
   */
  Future<String> scanLine();
}
