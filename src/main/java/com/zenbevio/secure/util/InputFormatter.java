package com.zenbevio.secure.util;

/**
 * Groups a typed card number in fours ("6222 0212 3456 7890 123"), at most 19 digits.
 */
public class InputFormatter {
	public static void formatCardNumber(FormatState state) {
		// The unformatted text is kept because the cursor is mapped from it.
		String raw = state.text;
		// Spaces go before the 5th, 9th, 13th and 17th digits. Digits after the 19th are dropped.
		state.text = TextFormatter.group(raw, new int[] { 4, 8, 12, 16 }, 19, "0123456789");
		state.selection = TextFormatter.cursor(raw, state.selection, state.text, "0123456789");
	}
}
