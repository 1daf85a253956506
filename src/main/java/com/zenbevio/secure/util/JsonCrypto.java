/*
 * Wraps request parameters in an envelope whose only field, pay_load, holds the Base64 of the
 * encrypted JSON text.
 */
package com.zenbevio.secure.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request envelope: the JSON text AES-encrypted with the MD5 of the key, sent as pay_load.
 */
public class JsonCrypto {
	public static JSONObject encrypt(JSONObject params, String key) {
		try {
			// MD5 yields 16 bytes, so any key string becomes a 128-bit AES key.
			byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
			byte[] data = cipher.doFinal(params.toString().getBytes("UTF-8"));
			JSONObject envelope = new JSONObject();
			envelope.put("pay_load", Base64.encodeToString(data, Base64.NO_WRAP));
			return envelope;
		} catch (JSONException e) {
			// Any failure becomes an unchecked exception, so callers never get a partly built
			// envelope.
			throw new IllegalStateException(e);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
