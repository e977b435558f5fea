/*
 * Keeps its value in a plain field, so only set replaces it; synchronized get and set show each
 * thread the latest value.
 */
package edu.cmu.ece.agora.futures;

/**
* Yes, it's a "hard reference"
*/
public class StrongReference<T> implements Reference<T> {
private T obj;
public StrongReference() { this(null); }

public StrongReference(T initialValue) { obj = initialValue; }

public synchronized T get() { return obj; }
public synchronized void set(T obj) { this.obj = obj; }
}
