/*
 * Handles the detail page's pop-up menu. Position 0 opens search and position 1 opens home, each
 * logging its own analytics event. Any other position does nothing, and the menu is dismissed
 * whichever item was tapped.
 */
package com.elnofen.hai360.goods;

import android.view.View;
import android.widget.AdapterView;

import com.elnofen.hai360.utils.Analytics;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final GoodsDetailActivity activity;
	
	MenuItemClickListener(GoodsDetailActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		switch (position) 
		{
		case 0:
			//搜索
			activity.showSearchActivity();
			Analytics.onEvent(activity, "detail_go_to_search");
			break;
		case 1:
			//首页
			activity.showHomeActivity();
			Analytics.onEvent(activity, "detail_go_to_home");
			break;
		default:
			break;
		}
		// Runs after the switch, so unmatched positions also close the menu.
		activity.mMenu.dismiss();
	}
}
