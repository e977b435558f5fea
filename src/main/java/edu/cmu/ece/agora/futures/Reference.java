/*
 * Single-value holder; Futures saves and restores task-local state through these objects.
 */
package edu.cmu.ece.agora.futures;

public interface Reference<T> {
public T get();
public void set(T obj);
}
