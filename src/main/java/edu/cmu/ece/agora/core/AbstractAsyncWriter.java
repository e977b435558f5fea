/*
 * Reduces formatted and line printing to the one abstract print(String).
 */
package edu.cmu.ece.agora.core;

/**
 * An AsyncWriter over one method, print(String): formatted printing and lines are built on it.
 */
public abstract class AbstractAsyncWriter implements AsyncWriter {

  @Override
  public void print(String fmt, Object... o) {
    print(String.format(fmt, o));
  }

  @Override
  public void printLine(String line) {
    // Appends \n whatever the platform, and the line is never used as a format string.
    print(line + "\n");
  }
}
