package com.zenbevio.secure.util;

/**
 * A card number being typed: its text and cursor position, rewritten by InputFormatter.
 */
public class FormatState {
	public String text;
	/**
	 * Index into text. After formatting it sits after the same digit it followed before.
	 */
	public int selection;

	public FormatState(String text, int selection) {
		this.text = text;
		this.selection = selection;
	}
}
