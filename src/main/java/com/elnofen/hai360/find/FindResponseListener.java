/*
 * Applies a goods-list response to its FindFragment. A successful non-empty result either replaces
 * the fragment's stored goods or is appended to them. A replacement is also cached under the
 * category id. Either way the adapter is refreshed and the position listener notified. A failure
 * toasts the message, and shows the failed view only when nothing has been loaded yet.
 */
package com.elnofen.hai360.find;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GoodsFindResultBean;

class FindResponseListener implements RequestSender.Callback {
    final FindFragment fragment;

    FindResponseListener(FindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseResultBean resultBean) {
        if (resultBean.isSucceed()) {
            GoodsFindResultBean result = (GoodsFindResultBean) resultBean;
            // Pull-load is re-enabled on every success, and turned off again below when a page
            // turns out short or empty.
            fragment.listView.setPullLoadEnable(true);
            if (result != null && result.goodsBeans != null && result.goodsBeans.size() > 0) {
                // The stored result is replaced when nothing is stored yet or the list's a field
                // is true; otherwise the new page is appended.
                if (fragment.goodsResult == null || fragment.goodsResult.goodsBeans == null
                        || fragment.goodsResult.goodsBeans.size() == 0 || fragment.listView.a) {
                    fragment.goodsResult = result;
                    if (fragment.goodsResult.getGoodsCount() == 0) {
                        fragment.showNilView();
                    } else if (fragment.goodsResult.getGoodsCount() < 30) {
                        fragment.listView.setPullLoadEnable(false);
                    }
                    if (fragment.goodsResult.getGoodsCount() > 0) {
                        // Only non-empty replacement results are cached, keyed by the category id
                        // as a string.
                        fragment.goodsResult.saveToCache(fragment.getActivity(), "" + fragment.category.id);
                    }
                } else {
                    fragment.goodsResult.appendGoods(result);
                }
                if (fragment.positionListener != null) {
                    fragment.positionListener.onPositionChanged(fragment.position);
                }
                fragment.adapter.setGoods(fragment.goodsResult.goodsBeans);
                fragment.adapter.notifyDataSetChanged();
            } else if (fragment.listView.a) {
                App.showShortToast("已经最新");
            } else {
                fragment.listView.setPullLoadEnable(false);
            }
        } else {
            App.showShortToast(resultBean.msg);
            if (fragment.goodsResult == null || fragment.goodsResult.goodsBeans == null
                    || fragment.goodsResult.goodsBeans.size() == 0) {
                fragment.showFailedView();
            }
        }
        // Runs after every response, success or failure; loading is cleared last.
        fragment.listView.b();
        fragment.listView.a();
        fragment.loading = false;
    }
}
