package com.elnofen.hai360.goods;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the category drop-down of the goods list once its out animation has ended.
 */
class HideAnimationListener implements Animation.AnimationListener {
	final GoodsListActivity activity;

	HideAnimationListener(GoodsListActivity activity) {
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
		// The drop-down is hidden only once the animation ends, so it stays visible while it
		// animates out.
		activity.mCategoryContentView.setVisibility(View.GONE);
	}
}
