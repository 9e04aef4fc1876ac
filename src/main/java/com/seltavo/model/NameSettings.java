/*
 * Adds a name string to the base settings, set through its setter.
 */
package com.seltavo.model;

public class NameSettings extends BaseSettings{

	private String name;
	
	public void setName(String s) {
		name = s;
	}
}
