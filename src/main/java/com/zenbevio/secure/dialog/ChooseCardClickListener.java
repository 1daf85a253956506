package com.zenbevio.secure.dialog;

import android.view.View;

/**
 * Opens the card list of the pay sheet, closing one that is still open.
 */
class ChooseCardClickListener implements View.OnClickListener {
	final PaymentDialog owner;

	ChooseCardClickListener(PaymentDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Only one card list at a time: the open one is closed before the field is pointed at the
		// new one, so no shown dialog is left without a reference.
		if (owner.bankCardListDialog != null)
			owner.bankCardListDialog.dismiss();
		// A new dialog each time, built from the pay sheet's current pay data and callback.
		owner.bankCardListDialog = new BankCardListDialog(owner.activity, owner.payData, owner.callback);
		owner.bankCardListDialog.show();
	}
}
