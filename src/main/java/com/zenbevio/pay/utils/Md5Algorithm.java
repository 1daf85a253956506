/*
 * Lazily creates one shared instance; md5Digest hashes bytes with MessageDigest and writes each
 * byte as two hex digits.
 */
package com.zenbevio.pay.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a byte array, returned as lower-case hex.
 */
public class Md5Algorithm {
	private static Md5Algorithm instance;

	public static synchronized Md5Algorithm getInstance() {
		if (instance == null) {
			instance = new Md5Algorithm();
		}
		return instance;
	}

	public String md5Digest(byte[] input) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(input);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned (-1 becomes 255, "ff"), and %02x pads
				// small values (10 becomes "0a").
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
