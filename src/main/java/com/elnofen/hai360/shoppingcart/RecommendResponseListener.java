/*
 * On a successful recommendation reply, builds the RecommendAdapter from the returned goods and
 * stores it on the activity. It sizes the page indicator to the adapter's row count, links gallery
 * selection to the indicator, and fades the recommendation area in. A failed reply changes
 * nothing.
 */
package com.elnofen.hai360.shoppingcart;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsResultBean;

import kim.widget.FlingGallery;
import kim.widget.GalleryIndicator;

class RecommendResponseListener implements RequestSender.Callback{

	final ShoppingCartActivity activity;
	RecommendResponseListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}
	
	public void onResponse(BaseResultBean rb) {
		if (rb.isSucceed()) {
			GoodsResultBean grb = (GoodsResultBean) rb;
			GalleryIndicator indicator = (GalleryIndicator) activity.findViewById(R.id.recommend_indicator);
			indicator.setIndicatorDrawables(R.drawable.recommend_point_nor, R.drawable.recommend_point_sel);
			FlingGallery gallery = (FlingGallery) activity.findViewById(R.id.cart_recommend);
			activity.mRecommendAdapter = new RecommendAdapter(activity, grb.goods);
			// One indicator point per row; for example, 10 goods give (10+3)/4 = 3 points.
			indicator.setCount(activity.mRecommendAdapter.getCount());
			gallery.setOnItemSelectedListener(new RecommendSelectedListener(this, indicator));
			gallery.setAdapter(activity.mRecommendAdapter);
			View s = activity.findViewById(R.id.recommend_view);
			s.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
			// The fade-in starts before the area is made visible, so the area appears already
			// animating.
			s.setVisibility(View.VISIBLE);
		}
	}

}
