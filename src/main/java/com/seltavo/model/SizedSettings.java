/*
 * Adds an int size field to the base settings, set through its setter.
 */
package com.seltavo.model;

public class SizedSettings extends BaseSettings {
	private int size;
	
	public void setSize(int s) {
		size = s;
	}
}
