/*
 * Opens the detail screen for a tapped product. The GoodsBean is read from the clicked view's tag,
 * which GoodsAdapter.getView sets on each bind. Its htag is recorded as the referer and a
 * "list_click" event is logged with the goods id. Then the sku id and the whole bean are passed as
 * extras.
 */
package com.elnofen.hai360.goods;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.utils.Analytics;

class GoodsItemClickListener implements View.OnClickListener
{
	final GoodsAdapter adapter;
	
	GoodsItemClickListener(GoodsAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	public void onClick(View v)
	{
		Intent toDetailIntent = new Intent(adapter.context,
				GoodsDetailActivity.class);
		// Relies on the tag set at bind time; a view without a GoodsBean tag fails here.
		GoodsBean goods = (GoodsBean) v.getTag();
		
		App.setRefererTag(goods.htag);//设置参照标识。
		
		Analytics.onEvent(adapter.context, "list_click", goods.goodsId);

		toDetailIntent.putExtra("sku_id", goods.skuId);

		toDetailIntent.putExtra("goods", goods);
		adapter.context.startActivity(toDetailIntent);
	}
}
