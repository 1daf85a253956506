/*
 * Handles a coupon-check reply in CouponSeletorActivity by adding the returned coupon to the
 * adapter list, hiding the empty view and showing the server message.
 */
package com.elnofen.hai360.user.order;

import android.view.View;
import android.widget.Toast;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CouponCheckBean;

class CouponCheckCallback implements RequestSender.Callback {

	final CouponSeletorActivity activity;

	CouponCheckCallback(CouponSeletorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		activity.dismissProgress();

		if (result.isSucceed()) {
			CouponCheckBean couponCheckBean = (CouponCheckBean) result;
			// When the adapter list already contains the reply bean, nothing is added and no toast
			// is shown.
			if (couponCheckBean != null
					&& !activity.mCouponAdapter.getCoupons().contains(
							couponCheckBean)) {
				// The empty placeholder is hidden before the add, so the list shows even if it
				// held no items before.
				activity.findViewById(R.id.coupon_empty).setVisibility(
						View.GONE);
				activity.mCouponAdapter.addCoupon(couponCheckBean.couponBean);

				activity.mCouponAdapter.notifyDataSetChanged();
				Toast.makeText(activity.getApplicationContext(), result.msg,
						Toast.LENGTH_SHORT).show();
			}
		}
		else {
			// Failures only show the server message and leave the list unchanged.
			Toast.makeText(activity.getApplicationContext(), result.msg,
					Toast.LENGTH_SHORT).show();
		}
	}
}
