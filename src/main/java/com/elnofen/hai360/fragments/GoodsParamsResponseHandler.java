/*
 * Sets isStore flags from a returned list of sku ids. If a returned id matches the detail's own
 * skuId, the detail's isStore is set and the store state is shown. The first parameter map bean
 * with the same sku is flagged isStore. If that sku is also the fragment's current skuId, the
 * store state is shown and the bean becomes the activity's current map bean. A failed reply or a
 * null id array changes nothing. All comparisons ignore case.
 */
package com.elnofen.hai360.fragments;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsParamsMapBean;
import com.elnofen.hai360.bean.SkuListResult;

import java.util.ArrayList;

class GoodsParamsResponseHandler implements RequestSender.Callback
{
    final GoodsDetailOneFragment fragment;

    GoodsParamsResponseHandler(GoodsDetailOneFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean result)
    {
        if (result.isSucceed())
        {
            SkuListResult skuListResult = (SkuListResult) result;
            String[] skuArray = skuListResult.skuIds;
            if (skuArray != null)
            {
                ArrayList<GoodsParamsMapBean> goodsParamsMapBeans = fragment.detailResult.maps.goodsParamsMapBeans;
                for (int i = 0; i < skuArray.length; i++)
                {
                    if (fragment.detailResult.skuId.equalsIgnoreCase(skuArray[i]))
                    {
                        fragment.detailResult.isStore = true;
                        // isStore was set on the line above, so this always passes true.
                        fragment.setStoreStateVisible(fragment.detailResult.isStore);
                    }
                    for (GoodsParamsMapBean bean : goodsParamsMapBeans)
                    {
                        if (bean.sku.equalsIgnoreCase(skuArray[i]))
                        {
                            if (skuArray[i].equalsIgnoreCase(fragment.skuId))
                            {
                                fragment.setStoreStateVisible(true);
                                fragment.activity.mCurGoodsParamsMapBean = bean;
                            }
                            bean.isStore = true;
                            // The break stops at the first matching map bean, so a later bean with
                            // the same sku keeps its flag unchanged.
                            break;
                        }
                    }
                }
            }
        }
    }
}
