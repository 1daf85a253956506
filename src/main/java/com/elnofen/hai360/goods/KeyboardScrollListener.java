/*
 * Scrolls the detail page's scroll view back to the top whenever a layout pass suggests the soft
 * keyboard is open.
 */
package com.elnofen.hai360.goods;

import android.view.ViewTreeObserver;

import com.elnofen.hai360.R;
import com.elnofen.hai360.view.CustScrollView;

class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final GoodsDetailActivity activity;
	
	KeyboardScrollListener(GoodsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	public void onGlobalLayout()
	{
		// The root height minus the content height. For a root of 1920 and content of 1200 the gap
		// is 720, which passes the 100-pixel threshold.
		int heightDiff = activity.mParamsContentView.getRootView().getHeight() - activity.mParamsContentView.getHeight();
		if( heightDiff > 100)
		{
			//说明用户已经展示出键盘内容了，那么让scroll移动到顶部
			CustScrollView scrollView = (CustScrollView) activity.findViewById(R.id.srcoll);
			// findViewById returns null when the layout has no view with this id, so the scroll is
			// skipped.
			if(scrollView != null)
			{
				scrollView.smoothScrollTo(0, 0);
			}
		}
	}//end method
}
