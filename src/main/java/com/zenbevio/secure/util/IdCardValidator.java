package com.zenbevio.secure.util;

/**
 * Checks a resident ID number: 18 characters whose last is the ISO 7064 check character of the
 * first 17 digits.
 */
public class IdCardValidator {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK = "10X98765432";

	public static boolean isValid(String id) {
		// The pattern also rejects any length but 18, so the loop and charAt(17) below stay in
		// range.
		if (id == null || !id.matches("\\d{17}[0-9xX]"))
			return false;
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (id.charAt(i) - '0') * WEIGHTS[i];
		// Only the last character may be a letter, and it is compared upper-cased. A sum % 11 of 2
		// picks 'X', so "…x" passes too.
		return CHECK.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}
}
