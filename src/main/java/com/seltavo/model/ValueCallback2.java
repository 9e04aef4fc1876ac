/*
 * Single-method generic callback taking one value of type T, so a lambda can implement it.
 */
package com.seltavo.model;

public interface ValueCallback2<T> {
	public void accept(T t);
}
