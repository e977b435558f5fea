/*
 * Adapts an AsyncOutputStream into a text writer. Each printed string is encoded with a charset,
 * which is the platform default unless one is given.
 */
package edu.cmu.ece.agora.core;

import java.nio.charset.Charset;

public class AsyncOutputStreamWriter extends AbstractAsyncWriter {

  private final AsyncOutputStream aos;
  private final Charset cs;
  
  public AsyncOutputStreamWriter(AsyncOutputStream aos) {
    this(aos, Charset.defaultCharset());
  }
  
  public AsyncOutputStreamWriter(AsyncOutputStream aos, Charset cs) {
    this.aos = aos;
    this.cs = cs;
  }
  
  @Override
  public void print(String str) {
    // Encodes and writes the whole string in one write; String.getBytes replaces characters the
    // charset cannot encode.
    aos.write(str.getBytes(cs));
  }
}
