/*
 * Handles clicks from GlobalGoodsAdapter rows. The bean is read from the clicked view's tag under
 * R.layout.item_global, and its htag is recorded as referer before the code branches on the view
 * id. The cart button adds one unit to the cart when a user is logged in and otherwise opens the
 * login screen. Any other view opens goods details with the bean and its sku id.
 */
package com.elnofen.hai360.home.model;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;
import com.elnofen.hai360.user.LoginActivity;

class GlobalItemClickListener implements View.OnClickListener {
    final GlobalGoodsAdapter adapter;

    GlobalItemClickListener(GlobalGoodsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The key must match the one GlobalGoodsAdapter.getView uses for both the row view and the
        // cart button.
        GoodsBean bean = (GoodsBean) v.getTag(R.layout.item_global);
        App.setRefererTag(bean.htag);
        Log.i("GlobalAdapter", "htag: " + bean.htag);
        switch (v.getId()) {
            case R.id.global_shopcart:
                // 点击购物车功能
                if (App.loginInfo == null) {
                    App.showShortToast(R.string.unlogin_msg);
                    adapter.context.startActivity(new Intent(adapter.context, LoginActivity.class));
                    // Returns before sending anything, so after logging in the user must tap the
                    // cart button again.
                    return;
                }

                if (bean != null) {
                    // Asks for quantity 1; the reply goes to AddToCartCallback, which updates the
                    // cart info and shows a toast.
                    RequestSender.addToShoppingCart(bean.goodsId, 1, true, new AddToCartCallback(this));
                }
                break;

            default:
                // 显示商品详情
                Intent i = new Intent(adapter.context, GoodsDetailActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from the adapter's context even
                // when that context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("goods", bean);
                i.putExtra("sku_id", bean.skuId);
                adapter.context.startActivity(i);
                break;
        }
    }
}
