/*
 * Declares a one-method conversion from one type's value to another.
 */
package edu.cmu.ece.agora.futures;

public interface Transformer<U, V> {

	public V transform(U source);
	
}
