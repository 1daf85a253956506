package com.zenbevio.secure.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a usable bank hands it to the callback and closes the bank list.
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {
	private final BankSelectCallback callback;
	private final CommonDialog dialog;

	BankItemClickListener(BankSelectCallback callback, CommonDialog dialog) {
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the static BankListDialog.adapter, and the callback runs before the
		// dialog closes.
		callback.onItemSelected(BankListDialog.adapter.getBankItem(position));
		dialog.dismiss();
	}
}
