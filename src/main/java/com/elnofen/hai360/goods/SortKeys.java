/*
 * String keys for sorting by sales count or sell price, each ascending or descending.
 */
package com.elnofen.hai360.goods;

public class SortKeys {
	public static final String SALE_UP = "sale_up";
	public static final String SALE_DOWN = "sale_down";
	public static final String SELL_PRICE_UP = "sell_price_up";
	public static final String SELL_PRICE_DOWN = "sell_price_down";
}
