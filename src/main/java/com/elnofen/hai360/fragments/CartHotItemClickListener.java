/*
 * Opens the goods detail screen for a tapped recommendation on the cart screen. The adapter
 * position alone does not pick the goods: it is paired with fragment.pendingCount, the column
 * CartTouchListener stored on the last touch release. If getGoodsByRowColumn finds a goods, an
 * analytics event is logged and GoodsDetailActivity is launched with the goods' spu and sku ids. A
 * null adapter or a failed lookup ignores the tap.
 */
package com.elnofen.hai360.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;
import com.elnofen.hai360.utils.Analytics;

class CartHotItemClickListener implements AdapterView.OnItemClickListener
{
    final CartListFragment fragment;

    CartHotItemClickListener(CartListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (fragment.recommendAdapter != null)
        {
            GoodsBean goods = fragment.recommendAdapter.getGoodsByRowColumn(position, fragment.pendingCount);
            if (goods != null)
            {
                Analytics.onEvent(fragment.getActivity(), "empty_cart_hot_item_click");
                Intent intent = new Intent(fragment.getActivity(), GoodsDetailActivity.class);
                intent.putExtra("goods_id", goods.spuId);
                intent.putExtra("sku_id", goods.skuId);
                fragment.startActivity(intent);
            }
        }
    }
}
