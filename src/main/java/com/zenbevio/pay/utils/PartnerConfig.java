/*
 * Holds partner number and MD5 key constants for payment code.
 */
package com.zenbevio.pay.utils;

public class PartnerConfig {
	public static final String PARTNER = "YOUR_PARTNER_ID";// 商户号
	public static final String MD5_KEY = "YOUR_MD5_KEY";// MD5秘钥

}
