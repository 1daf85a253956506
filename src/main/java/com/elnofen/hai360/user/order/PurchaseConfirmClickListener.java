/*
 * Confirm button of a LogisticsLogActivity dialog: it closes the dialog, shows progress and runs
 * the step chosen by the action string.
 */
package com.elnofen.hai360.user.order;

import android.app.AlertDialog;
import android.view.View;

class PurchaseConfirmClickListener implements View.OnClickListener{

	final LogisticsLogActivity activity;

	final AlertDialog dialog;
	final String action;

	PurchaseConfirmClickListener(LogisticsLogActivity activity, AlertDialog dialog, String action) {
		this.activity = activity;

		this.dialog = dialog;
		this.action = action;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
		// "continue" and "cancel" both go to doPurchaseGoods with the action passed through, and
		// any other string confirms receipt. A null action throws a NullPointerException at this
		// point.
		if (action.equals("continue")){
			activity.showProgress();
			activity.doPurchaseGoods(action);
		}else if (action.equals("cancel")){
			activity.showProgress();
			activity.doPurchaseGoods(action);
		}else{
			activity.showProgress();
			activity.doConfirmReceiveGoods();
		}
	}
}
