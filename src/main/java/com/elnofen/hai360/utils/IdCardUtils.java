package com.elnofen.hai360.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Checks a mainland resident ID number of 18 characters (or the old 15-digit form).
 */
public class IdCardUtils {
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";
	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53",
			"54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

	/**
	 * Returns "" for a valid number, else the reason it is not. A birth date that is no calendar
	 * date throws ParseException.
	 */
	public static String checkIdCard(String id) throws ParseException {
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		boolean isNew = id.length() == 18;
		// In the 18-character form only the last character may be X or x.
		if (!(isNew ? id.matches("\\d{17}[0-9xX]") : id.matches("\\d{15}"))) {
			return "身份证号码除最后一位外都应为数字";
		}
		// The 15-digit form has a two-digit year, read as 19xx. Example: 900101 gives 19900101.
		String birth = isNew ? id.substring(6, 14) : "19" + id.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing makes a date like 19990230 throw instead of rolling over.
		format.setLenient(false);
		Date date = format.parse(birth);
		if (date.after(new Date()) || date.before(format.parse("19000101"))) {
			return "身份证生日不在有效范围";
		}
		if (!PROVINCES.contains(id.substring(0, 2))) {
			return "身份证地区编码错误";
		}
		if (isNew) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted sum mod 11 indexes CHECK_CODES, and a lower-case x is compared as X.
			if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
				return "身份证校验码错误";
			}
		}
		return "";
	}
}
