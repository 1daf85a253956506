package com.zenbevio.secure.dialog;

import com.zenbevio.secure.model.BankItem;

/**
 * Told which bank the user picked in the bank list.
 */
public interface BankSelectCallback {
	/**
	 * The item is the bank at the tapped row of the bank list.
	 */
	void onItemSelected(BankItem item);
}
