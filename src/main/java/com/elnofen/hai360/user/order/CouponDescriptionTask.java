/*
 * Shows the coupon description in CouponSeletorActivity only on the first run, using a stored
 * preference flag.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.ConfigPreferences;

class CouponDescriptionTask implements Runnable {

	final CouponSeletorActivity activity;

	CouponDescriptionTask(CouponSeletorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!ConfigPreferences.getInstance().isCouponSelected()) {
			// The flag is saved before the description is shown, so later runs skip it even if
			// this display is closed at once.
			ConfigPreferences.getInstance().setCouponSelected();
			activity.showDescription();
		}
	}
}
