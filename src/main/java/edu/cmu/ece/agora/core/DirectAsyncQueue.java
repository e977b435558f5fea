package edu.cmu.ece.agora.core;

/** Queue on which input item type equals output item type.
 *
 * @param <T> input/output item type
 */
public interface DirectAsyncQueue<T> extends AsyncQueue<T, T> {
}
