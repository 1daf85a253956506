/*
 * Handles taps on a goods row and on its store button, using the GoodsBean attached to the tapped
 * view as a tag. Every tap first records the goods' htag as the referer. A store-button tap by a
 * logged-in user toggles the stored state through RequestSender. The adapter's storeInProgress
 * flag guards that toggle and is cleared by StoreAddListener or StoreCancelListener when the reply
 * arrives. A logged-out tap parks the goods and button on the adapter, registers the adapter's
 * store receiver once and opens the login screen, while any other view id opens the goods detail
 * screen.
 */
package com.elnofen.hai360.home.model;

import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.goods.GoodsDetailActivity;
import com.elnofen.hai360.user.LoginActivity;

class OddItemClickListener implements View.OnClickListener {

    final NewOddAdapter adapter;

    OddItemClickListener(NewOddAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The item layout id is the tag key, so every view using this listener must carry its
        // GoodsBean under R.layout.item_new_odd before it is tapped.
        GoodsBean goodsBean = (GoodsBean) v.getTag(R.layout.item_new_odd);
        App.setRefererTag(goodsBean.htag);
        Log.i("NewOddAdapter", "htag: " + goodsBean.htag);
        switch (v.getId()) {
            case R.id.new_odd_store: {
                ImageButton imageButton = (ImageButton) v;
                if (App.loginInfo != null) {
                    // The row index is tagged on the button under its own id and handed to the
                    // reply callback, which updates adapter.goods at that index.
                    int position = (Integer) imageButton.getTag(R.id.new_odd_store);
                    // Only one store or unstore request runs at a time for the whole adapter;
                    // until the reply callback resets the flag, further taps only show a toast.
                    if (!adapter.storeInProgress) {
                        adapter.storeInProgress = true;

                        if (goodsBean.isStore) {
                            // The icon is switched at once, ahead of the server reply.
                            imageButton.setImageResource(R.drawable.new_odd_store_btn);
                            RequestSender.cancelStore(new String[]{goodsBean.skuId}, new StoreCancelListener(this, position));
                        } else {
                            imageButton.setImageResource(R.drawable.new_odd_stored_btn);
                            RequestSender.addStore(goodsBean.skuId, new StoreAddListener(this, position));
                        }
                    } else {
                        if (goodsBean.isStore) {
                            App.showShortToast(R.string.tip_store_canceling);
                        } else {
                            App.showShortToast(R.string.tip_storeing);
                        }
                    }
                } else {
                    // 登录成功后继续收藏，只注册一次: pendingGoods is set only here, so null means not yet registered
                    if (adapter.pendingGoods == null) {
                        adapter.context.registerReceiver(adapter.getStoreReceiver(), new IntentFilter("STORE_RECEIVER"));
                    }
                    // Only the latest goods and button are kept, so a second logged-out tap
                    // replaces the first.
                    adapter.pendingGoods = goodsBean;
                    adapter.storeButton = imageButton;
                    App.showShortToast("收藏需要登录，请先登录吧。");
                    Intent intent = new Intent(adapter.context, LoginActivity.class);
                    // The store extra tells the login screen that this login began from a store
                    // tap.
                    intent.putExtra("store", 1);
                    adapter.context.startActivity(intent);
                }
                break;
            }
            default: {
                Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Both the whole bean and its skuId are passed as separate extras.
                intent.putExtra("goods", goodsBean);
                intent.putExtra("sku_id", goodsBean.skuId);
                adapter.context.startActivity(intent);
                break;
            }
        }
    }
}
