/*
 * Adds a key string and an int port, each with its own setter.
 */
package com.seltavo.model;

public class NetworkSettings extends BaseSettings {

	private String key;
	private int port;
	
	public void setKey(String s) {
		key = s;
	}
	
	public void setPort(int p) {
		port = p;
	}
}
