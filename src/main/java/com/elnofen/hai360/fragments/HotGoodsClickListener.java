/*
 * Opens the detail of a hot goods item tapped in the hot strip. The item comes from the view tag
 * keyed by the hot gallery item layout id. The referer tag is set from hotGoodsResult's mHtag
 * before GoodsDetailActivity starts with the item's sku and spu ids. The analytics event is logged
 * after the launch.
 */
package com.elnofen.hai360.fragments;

import android.content.Intent;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.HotGoodsResultBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.view.MyHotHorizontalScrollView;

class HotGoodsClickListener implements MyHotHorizontalScrollView.ItemClickListener
{
    final GoodsDetailOneFragment fragment;

    HotGoodsClickListener(GoodsDetailOneFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position)
    {
        HotGoodsResultBean goods = (HotGoodsResultBean) v.getTag(R.layout.activity_goodsdetail_hot_gallery_item);
        App.setRefererTag(fragment.hotGoodsResult.mHtag);
        Intent intent = new Intent(fragment.activity, GoodsDetailActivity.class);
        intent.putExtra("sku_id", goods.sku_id);
        intent.putExtra("goods_id", goods.spu_id);
        fragment.startActivity(intent);
        Analytics.onEvent(fragment.activity, "detail_look_hot_goods");
    }
}
