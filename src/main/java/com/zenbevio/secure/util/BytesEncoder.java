package com.zenbevio.secure.util;

import android.util.Base64;

/**
 * Encodes bytes as one line of Base64 text.
 */
public class BytesEncoder {
	public String encode(byte[] bytes) {
		// NO_WRAP leaves out line breaks even for long input.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
