package edu.cmu.ece.agora.core;

import edu.cmu.ece.agora.futures.Future;
import edu.cmu.ece.agora.futures.FutureManager;
import edu.cmu.ece.agora.futures.FuturePackage;
import edu.cmu.ece.agora.futures.Futures;

import java.util.concurrent.Executor;

/**
 * At most one poll is pending at a time, held in fp. Subclasses supply the storage, and
 * offerNoBlock and pollNoBlock always run under this object's lock.
 */
public abstract class AbstractAsyncQueue<I, O> implements AsyncQueue<I, O> {

  private final Executor exec;
  private FuturePackage<O> fp;
  private final FuturePackage<Void> closefp;
  private boolean closed;
  private Exception close_cause;
  /**
   * Keeps the first poll after a close from completing the close future a second time.
   */
  private boolean ccf; // close future not yet completed
  
  public AbstractAsyncQueue(Executor exec) {
    this.exec = exec;
    this.fp = null;
    this.closefp = Futures.newFuturePackage();
    this.closed = false;
    this.ccf = true;
  }
  
  @Override
  public final void offer(I item) {
    FutureManager<O> run_fm = null;
    O item_out = null;
    // Futures are completed only after leaving the lock, so no listener runs while it is held.
    synchronized (this) {
      if (closed)
        throw new IllegalArgumentException("Attempted offer to a closed queue.");
      offerNoBlock(item);
      // pollNoBlock may still return null, for example while a line is incomplete, and then the
      // waiting poll keeps waiting.
      if (fp != null) {
        item_out = pollNoBlock();
        if (item_out != null) {
          run_fm = fp.getManager();
          fp = null;
        }
      }
    }
    if (run_fm != null) {
      run_fm.completeFuture(item_out);
    }
  }

  @Override
  public final Future<O> poll() {
    boolean do_close = false;
    boolean do_ccf = false;
    FutureManager<O> run_fm = null;
    O item_out = null;
    Future<O> ret = null;
    synchronized (this) {
      // Only one poll may be outstanding; a second poll before the first completes throws.
      if (fp != null)
        throw new IllegalStateException("Another take operation is already in progress.");
      fp = Futures.newFuturePackage(exec);
      ret = fp.getFuture();
      // Once closed, a poll is cancelled with the close cause even if items are still stored.
      if (closed) {
        do_close = true;
        // If close found no pending poll, this first poll after the close completes the close
        // future.
        do_ccf = ccf;
        ccf = false;
        run_fm = fp.getManager();
        fp = null;
      } else {
        item_out = pollNoBlock();
        if (item_out != null) {
          run_fm = fp.getManager();
          fp = null;
        }
      }
    }
    if (run_fm != null) {
      if (do_close) {
        run_fm.cancelFuture(close_cause);
        if (do_ccf) {
          closefp.getManager().completeFuture(null);
        }
      } else {
        run_fm.completeFuture(item_out);
      }
    }
    return ret;
  }

  @Override
  public final Future<Void> close() {
    return close(new Exception("normal close"));
  }
  
  @Override
  public final Future<Void> close(Exception cause) {
    FutureManager<O> run_fm = null;
    synchronized (this) {
      // Calling close again replaces the cause seen by later polls.
      closed = true;
      close_cause = cause;
      if (fp != null) {
        /* A future has been taken but not being fulfilled,
         * thus a polling activity is in progress.  close_cause
         * propagates through run_fm to the polling Future instance.
         */
        ccf = false;
        run_fm = fp.getManager();
        fp = null;
      }
    }
    if (run_fm != null) {
      /* A polling activity is in progress; fail the polling Future
       * and also complete our own close Future instance.
       */
      run_fm.cancelFuture(cause);
      closefp.getManager().completeFuture(null);
    }
    /* Return the close Future instance.  It will not be completed
     * until the current or next polling activity terminates.
     */
    return closefp.getFuture();
  }

  protected abstract void offerNoBlock(I item);
  
  /**
   * Returns null when nothing is ready yet.
   */
  protected abstract O pollNoBlock();
}
