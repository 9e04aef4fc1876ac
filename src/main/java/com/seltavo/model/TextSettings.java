/*
 * Adds title and message strings, each set through its own setter.
 */
package com.seltavo.model;

public class TextSettings extends BaseSettings {

	private String title;
	private String message;
	
	public void setTitle(String s) {
		title = s;
	}
	
	public void setMessage(String s) {
		message = s;
	}
}
