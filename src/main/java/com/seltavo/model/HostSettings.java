/*
 * Adds a host string to the base settings, stored through its setter.
 */
package com.seltavo.model;

public class HostSettings extends BaseSettings {

	private String host;
	
	public void setHost(String s) {
		host = s;
	}
}
