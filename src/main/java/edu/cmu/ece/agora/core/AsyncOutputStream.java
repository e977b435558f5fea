/*
 * Declares asynchronous byte output as whole-array or slice writes, plus close from
 * AsyncCloseable.
 */
package edu.cmu.ece.agora.core;

public interface AsyncOutputStream extends AsyncCloseable {

  void write(byte[] data);
  
  void write(byte[] data, int off, int len);
}
