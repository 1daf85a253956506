package com.zenbevio.secure.dialog;

import com.zenbevio.secure.model.BankCard;

/**
 * Told what the user chose in the card list dialog: a bound card, or to pay with another card.
 */
interface DialogCallback {
	/**
	 * Called when the user picks paying with a card that is not in the list.
	 */
	void openPayMain();

	void onCardSelected(BankCard card);
}
