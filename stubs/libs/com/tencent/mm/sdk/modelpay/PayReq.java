// Stand-in for the old WeChat SDK's pay request (com.tencent.mm.sdk.modelpay), which no registry serves:
// the fields the app fills in from the shop server's WeChat parameters.
package com.tencent.mm.sdk.modelpay;

/**
 * No partnerId field, unlike WeChat's PayReq.
 */
public class PayReq {
	public String appId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
