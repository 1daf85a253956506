package com.zenbevio.secure.util;

/**
 * An ID or phone number being typed: its text and cursor position, rewritten by TextFormatter.
 */
public class FormattedInput {
	public String text;
	/**
	 * Cursor index into text. TextFormatter moves it so it stays after the same character it
	 * followed.
	 */
	public int selection;

	public FormattedInput(String text, int selection) {
		this.text = text;
		this.selection = selection;
	}
}
