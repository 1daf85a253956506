/*
 * Click listener that opens LogisticsLogActivity's purchase dialog and passes it the clicked view.
 */
package com.elnofen.hai360.user.order;

import android.view.View;

class PurchaseClickListener implements View.OnClickListener{

	final LogisticsLogActivity activity;

	PurchaseClickListener(LogisticsLogActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showPurchaseDialog(v);
	}
}
