package com.zenbevio.secure.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.zenbevio.secure.model.BankCard;

/**
 * A tap on a card selects it; a tap on the last row ("select other") opens the card form.
 */
class CardListItemClickListener implements AdapterView.OnItemClickListener {
	final BankCardListDialog dialog;

	CardListItemClickListener(BankCardListDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A null card marks the "select other" row.
		BankCard card = dialog.adapter.getCard(position);
		// The list is closed before either callback runs, so a callback that opens another screen
		// does not leave it on top.
		dialog.dismiss();
		if (card == null)
			dialog.callback.openPayMain();
		else
			dialog.callback.onCardSelected(card);
	}
}
