/*
 * Declares text output: formatted printing, plain strings and whole lines.
 */
package edu.cmu.ece.agora.core;

public interface AsyncWriter {

  void print(String fmt, Object... o);
  
  void print(String str);

  void printLine(String line);
}
