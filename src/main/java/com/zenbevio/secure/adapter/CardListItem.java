package com.zenbevio.secure.adapter;

import com.zenbevio.secure.model.BankCard;

/**
 * One row of the card manager list: a section title (no card) or a card (empty title).
 */
public class CardListItem {
	final BankCardAdapter adapter;
	public final String title;
	public final BankCard card;

	/**
	 * Package-private, so only this package creates rows.
	 */
	CardListItem(BankCardAdapter adapter, String title, BankCard card) {
		this.adapter = adapter;
		this.title = title;
		this.card = card;
	}
}
