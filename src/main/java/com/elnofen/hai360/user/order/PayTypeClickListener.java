/*
 * Marks OrderDetailActivity's result as RESULT_OK and then opens its payment type selector.
 */
package com.elnofen.hai360.user.order;

import android.app.Activity;
import android.view.View;

class PayTypeClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	PayTypeClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The result is set before the selector opens, so the caller receives RESULT_OK even if no
		// payment follows.
		activity.setResult(Activity.RESULT_OK);
		activity.showPayTypeSeletor();
	}
}
