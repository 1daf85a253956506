package com.zenbevio.secure.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A pattern is the list of its cells' numbers (0 to 8, row by row); as text, their digits in order.
 */
public class LockPatternUtils {
	public static String patternToString(List pattern) {
		StringBuilder builder = new StringBuilder();
		for (Object cell : pattern)
			builder.append(cell);
		return builder.toString();
	}

	public static List<Integer> stringToPattern(String string) {
		List<Integer> pattern = new ArrayList<Integer>();
		for (int i = 0; i < string.length(); i++)
			pattern.add(string.charAt(i) - '0');
		return pattern;
	}
}
