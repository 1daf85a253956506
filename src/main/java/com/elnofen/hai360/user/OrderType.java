/*
 * Holds shared integer codes: coupon statuses 0–2 and order-list filters 0–2, plus the default
 * filter.
 */
package com.elnofen.hai360.user;

public class OrderType {
	
	public static int STATUS_VALID = 0;
	
	public static int STATUS_USED = 1;
	
	public static int STATUS_EXPIRED = 2;

	public static int ALL = 0;

	public static int UNPAYMENT = 1;

	public static int UNRECEIVED = 2;

	/**
	 * This is set from ALL when the class loads and can be changed later at runtime.
	 */
	public static int defaultType = ALL;
}
