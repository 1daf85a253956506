/*
 * Holds one card's fields as strings. A fresh card has no nulls: every field starts empty except
 * status, which starts at "0". The package-private constructor fills a card from one
 * agreement_list entry of the server's answer. The public one leaves a blank card for the pay form
 * to fill.
 */
package com.zenbevio.secure.model;

import org.json.JSONObject;

/**
 * A bank card: one the user has bound (from the server's card list) or one entered on the pay form.
 */
public class BankCard {
	public String validDate = "";
	public String cvv2 = "";
	public String acctName = "";
	public String bankName = "";
	public String bankCode = "";
	public String cardType = "";
	public String cardNo = "";
	public String idNo = "";
	public String phone = "";
	public String bindId = "";
	public String cardId = "";
	public String idCardNo = "";
	public String signNo = "";
	public String status = "0";
	public String defaultFlag = "";

	public BankCard() {
	}

	BankCard(JSONObject json) {
		bankName = json.optString("bank_name");
		bankCode = json.optString("bank_code");
		cardType = json.optString("card_type");
		cardNo = json.optString("card_no");
		phone = json.optString("bind_mob");
		validDate = json.optString("vali_date");
		bindId = json.optString("no_agree");
		// When the entry has no card_id or sign_no, the agreement number from no_agree is used for
		// both, so a card can still be named by its agreement.
		cardId = json.optString("card_id", bindId);
		signNo = json.optString("sign_no", bindId);
		status = json.optString("status", "0");
		defaultFlag = json.optString("default_flag");
	}
}
