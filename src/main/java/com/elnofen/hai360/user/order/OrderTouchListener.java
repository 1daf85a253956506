/*
 * Consumes every touch on the view it is set on by returning true, so the view handles no touches
 * itself.
 */
package com.elnofen.hai360.user.order;

import android.view.MotionEvent;
import android.view.View;

class OrderTouchListener implements View.OnTouchListener {
	final CouponAdapter couponAdapter;

	OrderTouchListener(CouponAdapter couponAdapter) {
		this.couponAdapter = couponAdapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
