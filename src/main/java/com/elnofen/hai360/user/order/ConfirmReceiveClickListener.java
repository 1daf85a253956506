/*
 * Click listener that opens the confirm-receipt dialog on LogisticsLogActivity.
 */
package com.elnofen.hai360.user.order;

import android.view.View;

class ConfirmReceiveClickListener implements View.OnClickListener{

	final LogisticsLogActivity activity;

	ConfirmReceiveClickListener(LogisticsLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showConfirmReceiveGoodsDialog();
	}
}
