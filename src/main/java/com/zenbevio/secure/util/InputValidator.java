package com.zenbevio.secure.util;

/**
 * Checks the account holder's name (2 to 20 letters, Chinese names may hold a middle dot) and a
 * mainland mobile number (11 digits starting with 1).
 */
public class InputValidator {
	public static boolean isValidName(String name) {
		// \p{L} admits letters of any script. The whole name must match, so spaces or digits fail.
		return name != null && name.matches("[\\p{L}·]{2,20}");
	}

	public static boolean isValidPhone(String phone) {
		// Exactly 11 digits with no spaces, so text grouped by formatPhone does not pass as it
		// stands.
		return phone != null && phone.matches("1\\d{10}");
	}
}
