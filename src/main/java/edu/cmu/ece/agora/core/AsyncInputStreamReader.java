package edu.cmu.ece.agora.core;

import edu.cmu.ece.agora.futures.Future;
import edu.cmu.ece.agora.futures.FutureListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.concurrent.Executor;

/** Adapt an {@link AsyncInputStream} to an
 * {@link AsyncReader} interface.
 *
 */
public class AsyncInputStreamReader implements AsyncReader {
  /**
   * Characters decoded per pass; a longer chunk is split across several offers.
   */
  private static final int DEFAULT_BUFSZ = 64;
  private final AsyncInputStream ais;
  private final CharsetDecoder decoder;
  private final CharBuffer dout;
  private final AsyncReaderQueue read_q;
  
  /** Initialize an {@link AsyncInputStreamReader} to read
   * from the {@link AsyncInputStream} with the default charset.
   * @param ais input stream to read
   * @param exec scheduling for asynchronous execution
   */
  public AsyncInputStreamReader(AsyncInputStream ais, Executor exec) {
    this(ais, exec, Charset.defaultCharset());
  }
  
  /** Initialize an {@link AsyncInputStreamReader} to read
   * from the {@link AsyncInputStream} with the associated
   * charset.
   * @param ais input stream to read
   * @param exec scheduling for asynchronous execution
   * @param cs character set for input stream data
   */
  public AsyncInputStreamReader(AsyncInputStream ais, Executor exec, Charset cs) {
    this(ais, exec, cs, DEFAULT_BUFSZ);
  }

  /** Initialize an {@link AsyncInputStreamReader} to read
   * from the {@link AsyncInputStream} with the associated
   * charset and buffer size.
   * @param ais input stream to read
   * @param exec scheduling for asynchronous execution
   * @param cs character set for input stream data
   * @param bufsz buffer size to use for processing the input stream
   */
  public AsyncInputStreamReader(AsyncInputStream ais, Executor exec, Charset cs, int bufsz) {
    this.ais = ais;
    this.decoder = cs.newDecoder();
    // Malformed and unmappable bytes are dropped rather than failing the stream.
    this.decoder.onMalformedInput(CodingErrorAction.IGNORE);
    this.decoder.onUnmappableCharacter(CodingErrorAction.IGNORE);
    this.dout = CharBuffer.allocate(bufsz);
    this.read_q = new AsyncReaderQueue(exec);
    // Starts the read loop right away with no leftover bytes; reading runs whether or not a scan
    // is pending.
    this.readAndDecode(ByteBuffer.allocate(0));
  }
  
  private void readAndDecode(final ByteBuffer leftover) {
    this.ais.read()
      .listen(new FutureListener<byte[]>() {

        @Override
        public void onCancellation(Exception cause) {
          // A cancelled stream read closes the reader queue with the same cause, so pending and
          // later scans are cancelled.
          read_q.close(cause);
        }

        @Override
        public void onCompletion(byte[] result) {
          // Undecoded bytes from the previous chunk go first. Example: 1 leftover byte plus 10 new
          // bytes gives an 11-byte buffer.
          ByteBuffer din = ByteBuffer.allocate(leftover.remaining() + result.length);
          din.put(leftover); din.put(result);
          ((Buffer) din).flip();
          CoderResult cr;
          // Overflow means dout filled up, so decoding repeats until the input underflows. Each
          // pass offers its text, which may be empty.
          do {
            ((Buffer) dout).clear();
            // endOfInput is false so that a split multi-byte sequence stays in din for the next
            // chunk.
            cr = decoder.decode(din, dout, false);
            ((Buffer) dout).flip();
            read_q.offer(dout.toString());
          } while(cr.isOverflow());
          // din's unconsumed bytes become the leftover for the next read.
          readAndDecode(din);
        }
        
      });
  }
  
  @Override
  public synchronized Future<String> scan() {
    return startScan(Mode.SCAN);
  }

  @Override
  public Future<String> scanLine() {
    return startScan(Mode.SCAN_LINE);
  }

  private synchronized Future<String> startScan(Mode mode) {
    // Throws while an earlier scan has not yet produced its result, because its mode is still set.
    read_q.setMode(mode);
    return read_q.poll();
  }
  
  private static final class AsyncReaderQueue extends AbstractAsyncQueue<String, String> {

    private final StringBuilder sb = new StringBuilder();
    private Mode mode = Mode.INVALID;
    
    public AsyncReaderQueue(Executor exec) {
      super(exec);
    }

    /**
     * One mode per request; it goes back to INVALID only when pollNoBlock returns a result.
     */
    public synchronized void setMode(Mode mode) {
      if (mode == Mode.INVALID)
        throw new IllegalArgumentException();
      if (this.mode != Mode.INVALID)
        throw new IllegalStateException("Attempted multiple mode changes during a single read request.");
      this.mode = mode;
    }

    @Override
    protected synchronized void offerNoBlock(String item) {
      sb.append(item);
    }

    @Override
    protected synchronized String pollNoBlock() {
      String s = null;
      // An empty buffer yields null, so the poll waits for more text even in SCAN mode.
      if (sb.length() == 0) {
        s = null;
      } else {
        switch(mode) {
        case SCAN:
          s = sb.toString();
          sb.setLength(0);
          mode = Mode.INVALID;
          break;
        case SCAN_LINE:
          // Example: "a\r\nb" returns "a" and leaves "b". Text without a newline stays buffered.
          int lbidx = sb.indexOf("\n");
          if (lbidx != -1) {
            // lbidx > 0 keeps a newline at index 0 from reading charAt(-1).
            s = (lbidx > 0 && sb.charAt(lbidx - 1) == '\r') ? sb.substring(0, lbidx - 1) : sb.substring(0, lbidx);
            sb.delete(0, lbidx + 1);
            mode = Mode.INVALID; 
          }
          break;
        // No request is active, so the text stays buffered.
        default:
          // do nothing
        }
      }
      return s;
    }
  }
  
  private enum Mode {
    INVALID, SCAN, SCAN_LINE;
  }
}
