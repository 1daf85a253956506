package com.zenbevio.secure.util;

/**
 * Groups typed ID numbers (6 8 4, e.g. "110101 19900307 0075") and phone numbers (3 4 4) with
 * spaces, keeping the cursor after the same character it followed.
 */
public class TextFormatter {
	public static void formatIdCard(FormattedInput input) {
		String raw = input.text;
		input.text = group(raw, new int[] { 6, 14 }, 18, "0123456789xX");
		input.selection = cursor(raw, input.selection, input.text, "0123456789xX");
	}

	public static void formatPhone(FormattedInput input) {
		String raw = input.text;
		input.text = group(raw, new int[] { 3, 7 }, 11, "0123456789");
		input.selection = cursor(raw, input.selection, input.text, "0123456789");
	}

	/** Keeps up to max allowed characters and puts a space before each break index. */
	static String group(String raw, int[] breaks, int max, String allowed) {
		StringBuilder out = new StringBuilder();
		int kept = 0;
		for (int i = 0; i < raw.length() && kept < max; i++) {
			char c = raw.charAt(i);
			// Spaces and any other typed character are dropped, so the old group spaces never
			// double up.
			if (allowed.indexOf(c) < 0)
				continue;
			// A space goes before the character at index b, never at the end. Six digits give
			// "110101", seven give "110101 1".
			for (int b : breaks)
				if (kept == b)
					out.append(' ');
			out.append(c);
			kept++;
		}
		return out.toString();
	}

	/** The position in formatted just after as many allowed characters as raw had before cursor. */
	static int cursor(String raw, int cursor, String formatted, String allowed) {
		int count = 0;
		// Math.min stops a cursor past the end of raw. A cursor of 0 gives count 0 and position 0.
		for (int i = 0; i < Math.min(cursor, raw.length()); i++)
			if (allowed.indexOf(raw.charAt(i)) >= 0)
				count++;
		int pos = 0;
		// Skips count non-space characters and stops right after the last one, before any space.
		// "138 0013" with count 3 gives 3.
		while (pos < formatted.length() && count > 0) {
			if (formatted.charAt(pos) != ' ')
				count--;
			pos++;
		}
		return pos;
	}
}
