package com.zenbevio.secure.util;

import android.app.Dialog;
import android.text.TextUtils;

/**
 * Masking and formatting of personal data for display, and safe dismissing of dialogs.
 */
public class DialogUtils {
	/** Every character but the last becomes "*"; "张三丰" gives "**丰". */
	public static String maskName(String name) {
		if (isEmpty(name))
			return "";
		// A one-character name is returned unchanged.
		return stars(name.length() - 1) + name.substring(name.length() - 1);
	}

	/** Keeps the first 4 and last 4 characters. */
	public static String maskIdNo(String idNo) {
		// Eight characters or fewer are shown in full. An 18-character number gives 4 + 10 stars +
		// 4.
		if (isEmpty(idNo) || idNo.length() <= 8)
			return idNo == null ? "" : idNo;
		return idNo.substring(0, 4) + stars(idNo.length() - 8) + idNo.substring(idNo.length() - 4);
	}

	/** "****" and the last 4 digits. */
	public static String maskCardNo(String cardNo) {
		if (isEmpty(cardNo))
			return "";
		// A number shorter than four gives "****" and the whole number.
		return "****" + cardNo.substring(Math.max(0, cardNo.length() - 4));
	}

	/** "6222 **** **** 7890": first and last 4 digits, spaced. */
	public static String formatCardNo(String cardNo) {
		if (isEmpty(cardNo) || cardNo.length() <= 8)
			return cardNo == null ? "" : cardNo;
		// The middle is always two star groups, whatever the length.
		return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
	}

	/** "138****5678" for an 11-digit number; others unchanged. */
	public static String formatPhone(String phone) {
		// Null gives "".
		if (phone == null || phone.length() != 11)
			return phone == null ? "" : phone;
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	public static void dismissDialog(Dialog dialog) {
		dismiss(dialog);
	}

	public static void dismiss(Dialog dialog) {
		// Nothing happens when the dialog is null or not showing.
		if (dialog != null && dialog.isShowing()) {
			try {
				// Errors from dismissing a dialog whose window is gone are swallowed.
				dialog.dismiss();
			} catch (RuntimeException e) {
			}
		}
	}

	private static String stars(int n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append('*');
		return b.toString();
	}
}
