/*
 * Keeps GodActivity's thumbnail strip in step with its pager and requests the next page of goods
 * near the end of the list. On each page selection it records the position and moves the red
 * highlight from the old selected thumbnail to the new one. It loads more when fewer than 5 loaded
 * goods remain from the new position.
 */
package com.elnofen.hai360.home.model;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elnofen.hai360.R;

class GodPageChangeListener implements ViewPager.OnPageChangeListener {
	final GodActivity activity;

	GodPageChangeListener(GodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int pos) {
		activity.mPosition = pos;
		// 横向列表设置选中项
		activity.mGodImageAdapter.setSelectedPosition(pos);
		// The old selected cell is repainted white by hand before setSelection moves the
		// selection. setSelectedPosition alone only affects cells bound later.
		View view = (View) activity.mHorizontalListView.getSelectedView();
		if (view != null) {
			GodImageAdapter.GodImageViewHolder holder = (GodImageAdapter.GodImageViewHolder) view.getTag();
			holder.parentView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}
		activity.mHorizontalListView.setSelection(pos);
		view = (View) activity.mHorizontalListView.getSelectedView();
		if (view != null) {
			GodImageAdapter.GodImageViewHolder holder = (GodImageAdapter.GodImageViewHolder) view.getTag();
			holder.parentView.setBackgroundColor(activity.getResources().getColor(R.color.red));
		}

		// 满足条件时载入更多
		if (activity.mRecommendGoodsResultBean != null && activity.mRecommendGoodsResultBean.goodsBeans != null && activity.mRecommendGoodsResultBean.goodsBeans.size() > 0
				&& activity.mRecommendGoodsResultBean.goodsBeans.size() - pos < 5) {
			activity.getGoodsList(activity.mRecommendGoodsResultBean.page + 1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

}
