/*
 * Handles the server reply to a cancel request sent by CancelOrderClickListener. On success it
 * marks the order, returns the order number to the calling screen and closes the detail activity.
 */
package com.elnofen.hai360.user.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class CancelOrderCallback implements RequestSender.Callback {
	final CancelOrderClickListener parent;

	CancelOrderCallback(CancelOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResponse(BaseResultBean baseResult) {
		// Progress is closed before the result check, so it also closes when the cancel fails.
		parent.activity.dismissProgress();
		if (baseResult.isSucceed()) {
			parent.activity.mOrderBean.orderStatus = 3;
			parent.activity.findViewById(R.id.right).setVisibility(View.INVISIBLE);
			Intent data = new Intent();
			data.putExtra("order_no", parent.activity.mOrderBean.orderNo);
			parent.activity.setResult(Activity.RESULT_OK, data);
			parent.activity.finish();
		}
		// The server message is toasted for both outcomes, even after finish() on success.
		App.showShortToast(baseResult.msg);
	}
}
