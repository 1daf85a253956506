package com.elnofen.hai360.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class EmailPhoneValidator {

	/**
	 * name@domain with at least one dot in the domain, e.g. a.b-c@mail.example.com.
	 */
	public static boolean isEmail(String text) {
		// matches needs the whole text to match, so leading or trailing spaces fail.
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isPhone(String text) {
		return text != null && text.matches("1\\d{10}");
	}

	/**
	 * True for a mobile number or an e-mail address; otherwise tells the user why with a toast.
	 */
	public static boolean checkEmailOrPhone(String text, Context context) {
		// Null and empty text get their own message before the format check.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(context, "请输入手机号或邮箱", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (isPhone(text) || isEmail(text)) {
			return true;
		}
		Toast.makeText(context, "请输入正确的手机号或邮箱", Toast.LENGTH_SHORT).show();
		return false;
	}
}
