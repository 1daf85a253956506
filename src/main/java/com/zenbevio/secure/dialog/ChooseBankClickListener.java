/*
 * Opens a new bank card list dialog built from the controller's context, pay params and callback
 * each time the card area is clicked.
 */
package com.zenbevio.secure.dialog;

import android.view.View;

class ChooseBankClickListener implements View.OnClickListener {

	final SmsDialogController controller;


	ChooseBankClickListener(SmsDialogController dialogController) {
		controller = dialogController;
	}

	@Override
	public void onClick(View v) {
		// 先关闭已存在的银行卡列表对话框
		if (controller.cardDialog != null) {
			// Any exception while closing the old dialog is swallowed so the new one still opens.
			try {
				controller.cardDialog.dismiss();
			} catch (Exception e) {
			}
		}
		controller.cardDialog = new BankCardListDialog(controller.context, controller.payParams, controller.callback);
		controller.cardDialog.show();
	}
	
}
