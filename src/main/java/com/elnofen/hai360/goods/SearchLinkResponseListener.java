/*
 * Handles the reply to a goods-link lookup. Progress is dismissed first. A success with a link
 * opens the goods detail screen and reloads search history with the trimmed search text, and a
 * failure shows the server message as a short toast.
 */
package com.elnofen.hai360.goods;

import android.content.Intent;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsLinkResultBean;

class SearchLinkResponseListener implements RequestSender.Callback{
    final SearchActivity owner;

    SearchLinkResponseListener(SearchActivity searchactivity) {
        owner = searchactivity;
    }

    @Override
    public void onResponse(final BaseResultBean result) {
        owner.dismissProgress();
        if (result.isSucceed()) {
            GoodsLinkResultBean goodslinkresultbean = (GoodsLinkResultBean) result;
            if (goodslinkresultbean != null && goodslinkresultbean.goodsLinkBean != null) {
                Intent intent = new Intent(owner, GoodsDetailActivity.class);
                // Appending "" turns the ids into strings, so the detail screen receives String
                // extras.
                intent.putExtra("goods_id", goodslinkresultbean.goodsLinkBean.spuId + "");
                intent.putExtra("sku_id", goodslinkresultbean.goodsLinkBean.skuId + "");
                owner.startActivity(intent);
                owner.reLoadHistory(owner.mEditText_search.getText().toString().trim());
            }
        } else {
            App.showShortToast(result.msg);
        }
    }

}
