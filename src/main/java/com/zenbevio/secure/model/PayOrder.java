package com.zenbevio.secure.model;

/**
 * The merchant's order as the SDK was started with it.
 */
public class PayOrder {
	public String partnerId;
	public String userId;
	public String orderNo;
	public String goodsName;
	/** The amount; moneyOrder and amount hold the same value. */
	public String moneyOrder;
	public String amount;
	/**
	 * Sent as risk_item with every request; empty unless set.
	 */
	public String riskItem = "";
	public boolean testMode;
	/** "1" keeps the account name and ID number that the merchant gave from being edited. */
	public String infoLocked = "0";
	/**
	 * Both default to "", so they are never null unless set to null.
	 */
	public String acctName = "";
	public String idNo = "";
}
