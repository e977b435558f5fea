/*
 * Declares an asynchronous close whose completion is reported through the returned Future.
 */
package edu.cmu.ece.agora.core;

import edu.cmu.ece.agora.futures.Future;

public interface AsyncCloseable {

  Future<Void> close();
}
