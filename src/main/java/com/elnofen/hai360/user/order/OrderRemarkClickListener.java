/*
 * Opens the remark editor for one order group on the create-order screen and passes it that
 * group's current remark.
 */
package com.elnofen.hai360.user.order;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.utils.Analytics;

class OrderRemarkClickListener implements View.OnClickListener {

	final CreateOrderActivity activity;

	OrderRemarkClickListener(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		Analytics.onEvent(activity, "ordercheck_desc");
		// The group index is read from the clicked view's tag under R.id.order_remark. A missing
		// tag throws a NullPointerException, and a non-numeric one throws a NumberFormatException.
		int index = Integer.valueOf(v.getTag(R.id.order_remark).toString());

		Intent intent = new Intent(activity, InputMsgActivity.class);
		intent.putExtra("groupId", index);
		intent.putExtra("msg", activity.mOrderGoodsListAdapter.getShoppingcartOrder(index).getRemark());
		// Request code 1001 is what CreateOrderActivity must match when the edited remark comes
		// back.
		activity.startActivityForResult(intent, 1001);
	}
}
