package com.zenbevio.pay.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Checks the sign of a pay result: the MD5 (lower-case hex) of its non-empty fields but sign, as
 * key=value sorted by key and joined with "&", followed by "&key=" and the merchant's MD5 key.
 */
public class ResultChecker {
	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	/** 2 when the sign is right, 1 when it is wrong, 0 when there is no sign to check. */
	public int checkSign() {
		JSONObject json = BaseHelper.string2JSON(content);
		String sign = json.optString("sign");
		// A missing or empty sign gives 0 without computing anything.
		if (sign.length() == 0)
			return 0;
		List<String> keys = new ArrayList<String>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			// The sign itself and empty values are left out of the signed text.
			if (!"sign".equals(key) && json.optString(key).length() > 0)
				keys.add(key);
		}
		// Natural String order, which is case-sensitive.
		Collections.sort(keys);
		StringBuilder text = new StringBuilder();
		for (String key : keys)
			text.append(key).append('=').append(json.optString(key)).append('&');
		text.append("key=").append(PartnerConfig.MD5_KEY);
		try {
			// Case is ignored, so upper-case hex signs also match.
			return Md5Algorithm.getInstance().md5Digest(text.toString().getBytes("UTF-8")).equalsIgnoreCase(sign) ? 2 : 1;
		} catch (UnsupportedEncodingException e) {
			return 1;
		}
	}
}
