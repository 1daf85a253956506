/*
 * Resets CouponSeletorActivity's popup state when its top popup window is dismissed.
 */
package com.elnofen.hai360.user.order;

import android.view.View;
import android.widget.PopupWindow;

class CouponPopupDismissListener implements PopupWindow.OnDismissListener {

	final CouponSeletorActivity activity;

	CouponPopupDismissListener(CouponSeletorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		// Clearing the reference marks that no popup is open, and the next line hides the
		// background shown behind it.
		activity.mTopPopupWindow = null;
		activity.msgBg.setVisibility(View.GONE);
	}
}
