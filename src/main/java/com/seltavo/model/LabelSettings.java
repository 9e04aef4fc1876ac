/*
 * Overrides setLabel to store into text, so the base label stays unset for this type.
 */
package com.seltavo.model;

public class LabelSettings extends BaseSettings {
	private String text;

	@Override
	public void setLabel(String l) {
		text = l;
	}
}
