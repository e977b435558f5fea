package edu.cmu.ece.agora.futures;

/**
* A modifier presents a common case for transformers, where the value keeps
* its type.
*/
public abstract class Modifier<T> implements Transformer<T, T> {
/**
 * Final, so subclasses change behaviour only through modify, and the value type stays fixed.
 */
public final T transform(T in) { return modify(in); }

/**
* Modify the value.
*/
public abstract T modify(T in);
}
