package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * A tap outside the card list closes the dialog.
 */
class CardListRootClickListener implements View.OnClickListener {
	/**
	 * The only dialog this listener ever closes.
	 */
	final BankCardListDialog dialog;

	CardListRootClickListener(BankCardListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// dismiss(), not cancel(), so the dialog's cancel listener, if any, does not run.
		dialog.dismiss();
	}
}
