/*
 * Click listener for a dialog button on LogisticsLogActivity that cancels the AlertDialog passed
 * to its constructor.
 */
package com.elnofen.hai360.user.order;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener{

	final LogisticsLogActivity activity;

	final AlertDialog dialog;

	DialogCancelClickListener(LogisticsLogActivity activity, AlertDialog dialog) {
		this.activity = activity;

		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
