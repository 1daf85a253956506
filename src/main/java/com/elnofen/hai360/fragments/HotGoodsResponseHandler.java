/*
 * Stores a successful hot goods reply on the fragment and calls setupHotGoods(); a failure leaves
 * hotGoodsResult as it was and shows nothing.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.HotGoodsResult;
import com.elnofen.hai360.base.RequestSender;

class HotGoodsResponseHandler implements RequestSender.Callback
{
    final GoodsDetailOneFragment fragment;

    HotGoodsResponseHandler(GoodsDetailOneFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if (result.isSucceed())
        {
            fragment.hotGoodsResult = (HotGoodsResult) result;
            if (fragment.hotGoodsResult != null)
            {
                fragment.setupHotGoods();
            }
        }
    }
}
