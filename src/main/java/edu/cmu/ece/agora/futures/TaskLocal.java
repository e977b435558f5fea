/*
 * Keeps one value per thread, read and written through that thread's own Reference cell. Each cell
 * starts as a StrongReference to the initial value, and installing the same cell in several
 * threads makes them share one value.
 */
package edu.cmu.ece.agora.futures;

public class TaskLocal<T> implements Reference<T> {

	private final T initial;
	private final ThreadLocal<Reference<T>> threadLocal;
	
	TaskLocal(T initialValue) {
		initial = initialValue;
		// Each thread gets a fresh cell on its first access, so threads don't see each other's
		// writes unless a cell is installed.
		threadLocal = new ThreadLocal<Reference<T>>() {
			@Override
			protected Reference<T> initialValue() {
				return new StrongReference<T>(initial);
			}
		};
	}
	
	@Override
	public synchronized T get() {
		return threadLocal.get().get();
	}

	@Override
	public synchronized void set(T value) {
		threadLocal.get().set(value);
	}
	
	public synchronized void reset() {
		setReference(new StrongReference<>(initial));
	}
	
	/**
	 * Copies the current value into a new cell, so later sets stop reaching any cell that was
	 * shared before.
	 */
	public synchronized void split() {
		setReference(new StrongReference<>(get()));
	}
	
	public synchronized void split(T value) {
		setReference(new StrongReference<>(value));
	}
	
	synchronized Reference<T> getReference() {
		return threadLocal.get();
	}
	
	synchronized void setReference(Reference<T> ref) {
		threadLocal.set(ref);
	}
}
