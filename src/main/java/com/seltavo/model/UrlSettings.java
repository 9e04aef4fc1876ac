/*
 * Adds a url string to the base settings, set through its setter.
 */
package com.seltavo.model;

public class UrlSettings extends BaseSettings{
	
	private String url;
	
	public void setUrl(String s) {
		url = s;
	}
}
