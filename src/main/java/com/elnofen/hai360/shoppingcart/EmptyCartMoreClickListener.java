/*
 * Handles taps on the empty-cart "more" area, using the AdBean that EmptyCartMoreResponseListener
 * stored in the view's tag. With no ad it broadcasts action_reciver and opens Hai360Activity; with
 * an ad it logs analytics, records the ad's htag as referer and opens the ad.
 */
package com.elnofen.hai360.shoppingcart;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.home.AdIntentRouter;
import com.elnofen.hai360.utils.Analytics;

class EmptyCartMoreClickListener implements View.OnClickListener {

	final ShoppingCartActivity activity;

	EmptyCartMoreClickListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		AdBean adBean = (AdBean) arg0.getTag(R.id.empty_cart_more);
		// A null tag covers both a failed ad request and a reply with an empty slider list.
		if (adBean == null) {
			//跳转到首页
			Intent intent = new Intent("action_reciver");
			activity.sendBroadcast(intent);
			intent = new Intent(activity, Hai360Activity.class);
			activity.startActivity(intent);
		} else {
			Analytics.onEvent(activity, "empty_cart_ad_click");
			App.setRefererTag(adBean.htag);
			AdIntentRouter.openAd(adBean, activity, false);
		}
	}
}
