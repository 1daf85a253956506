/*
 * When an item in the parameter strip is tapped, reads its GoodsParamValueBean from the view tag
 * keyed by the gallery item layout id. It marks the view selected in colorScrollView and shows the
 * images for that bean's sku.
 */
package com.elnofen.hai360.fragments;

import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsParamValueBean;
import com.elnofen.hai360.view.MyHorizontalScrollView;

class GoodsParamItemClickListener implements MyHorizontalScrollView.OnParamItemClickListener
{
    final GoodsDetailOneFragment fragment;

    GoodsParamItemClickListener(GoodsDetailOneFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onParamClick(View view, int position)
    {
        GoodsParamValueBean vb = (GoodsParamValueBean) view.getTag(R.layout.activity_goodsdetail_gallery_item);
        fragment.colorScrollView.selectItem(view);
        fragment.pickImagesBySku(vb.sku);
    }
}
