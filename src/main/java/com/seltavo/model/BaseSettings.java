/*
 * Write-only settings holder: private fields set through setters, never read back here.
 */
package com.seltavo.model;

public class BaseSettings {

	private int level;
	private String label;
	private int count;
	
	public void setLevel(int l) {
		level = l;
	}
	
	public void setLabel(String l) {
		label = l;
	}
	
	public void setCount(int c) {
		count = c;
	}
}
