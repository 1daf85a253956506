/*
 * Keeps its GoodsDetailActivity only to reach the panel field; start and repeat need nothing.
 */
package com.elnofen.hai360.goods;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the spec panel once its out animation has ended.
 */
class AnimationEndListener implements Animation.AnimationListener {
	final GoodsDetailActivity activity;

	AnimationEndListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the panel also gives up its layout space.
		activity.mParamsContentView.setVisibility(View.GONE);
	}
}
