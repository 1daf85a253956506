/*
 * Fills the empty-cart "more" area from the slider reply. The first AdBean's title becomes the
 * text and the bean is stored as the view tag; otherwise fixed fallback text is shown and the tag
 * is cleared. The click listener is attached in every case and reads that tag.
 */
package com.elnofen.hai360.shoppingcart;

import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.SliderResultBean;

class EmptyCartMoreResponseListener implements RequestSender.Callback{

	final ShoppingCartActivity activity;
	
	EmptyCartMoreResponseListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(BaseResultBean rb) {
		View emptyCartMoreView = activity.findViewById(R.id.empty_cart_more);
		TextView tv = (TextView) emptyCartMoreView.findViewById(R.id.empty_cart_more_text);
		if (rb.isSucceed()) {
			SliderResultBean srbean = (SliderResultBean) rb;
			// A successful reply with no slider entries falls back exactly like a failed request.
			if (srbean != null && !srbean.slider.isEmpty()) {
				AdBean adBean = srbean.slider.get(0);
				tv.setText(adBean.title);
				emptyCartMoreView.setTag(R.id.empty_cart_more, adBean);
			} else {
				tv.setText("更多精彩");
				emptyCartMoreView.setTag(R.id.empty_cart_more, null);
			}
		} else {
			tv.setText("更多精彩");
			emptyCartMoreView.setTag(R.id.empty_cart_more, null);
		}
		emptyCartMoreView.setOnClickListener(activity.adAreaClickListener);
	}
}
