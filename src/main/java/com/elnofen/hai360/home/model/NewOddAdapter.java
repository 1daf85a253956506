/*
 * Binds goods beans into rows inflated from item_new_odd, showing image, prices, name, optional
 * recommendation text and a store button whose icon follows each bean's isStore flag. Row views
 * and store buttons carry the bean under the R.layout.item_new_odd key, and the button also
 * carries its row position under R.id.new_odd_store. All of them share one OddItemClickListener.
 * Storing runs through a broadcast receiver that calls toggleStore, which works on pendingGoods
 * and storeButton, so both must be set before that broadcast arrives.
 */
package com.elnofen.hai360.home.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.GoodsBean;

import java.util.ArrayList;

public class NewOddAdapter extends BaseAdapter {
    /**
     * A null list means no rows: getCount and getGoodsSize both return 0 for it.
     */
    public ArrayList<GoodsBean> goods;
    Context context;
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory().cacheOnDisc().build();
    /**
     * A single listener instance handles both row clicks and store-button clicks.
     */
    public View.OnClickListener clickListener = new OddItemClickListener(this);
    /**
     * Exposed through getStoreReceiver; this class never registers it itself.
     */
    private NewOddStoreReceiver storeReceiver = new NewOddStoreReceiver();
    /**
     * The bean toggleStore acts on; it must be non-null whenever the store broadcast arrives.
     */
    GoodsBean pendingGoods;
    /**
     * This class only ever sets it to true; while it is true, toggleStore shows a toast instead of
     * sending a request.
     */
    boolean storeInProgress = false;
    /**
     * The button toggleStore recolours and reads the position from; it must be a store button
     * already bound by getView.
     */
    ImageButton storeButton;

    public NewOddAdapter(Context context) {
        this.context = context;
    }

    public void setGoods(ArrayList<GoodsBean> goods) {
        this.goods = goods;
    }

    public int getGoodsSize() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public int getCount() {
        return this.goods == null || this.goods.size() == 0 ? 0 : this.goods.size();
    }

    public GoodsBean getGoodsAt(int position) {
        // Needs a non-null list. A position past the end returns null; with 5 items, position 5
        // gives null.
        return (position > this.goods.size() - 1) ? null : goods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewOddViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_odd, null);
            holder = new NewOddViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NewOddViewHolder) convertView.getTag();
        }

        // Unlike getGoodsAt, this get throws for a position past the end.
        GoodsBean bean = goods.get(position);

        // 设置监听方法需要的参数
        convertView.setTag(R.layout.item_new_odd, bean);

        // 显示图片
        if (bean.activeGoodsImgUrl == null || bean.activeGoodsImgUrl.equalsIgnoreCase("null") || bean.activeGoodsImgUrl.length() == 0) {
            ImageLoader.getInstance().displayImage(bean.originalPaiyunimg, holder.image, imageOptions, AppCleaner.getImageLoadingListener());
        } else {
            ImageLoader.getInstance().displayImage(bean.activeGoodsImgUrl, holder.image, imageOptions, AppCleaner.getImageLoadingListener());
        }

        // 加载其它内容
        holder.price.setText("¥" + bean.sellPriceRmb);
        // For example, sellPriceRmb "99", currencySymbol "$" and sellPrice "15" display as ¥99 and
        // ($15).
        holder.price2.setText("(" + bean.currencySymbol + bean.sellPrice + ")");

        holder.title.setText(bean.name);

        // 设置监听器
        convertView.setOnClickListener(clickListener);
        // The icon is set from isStore on every bind, so a recycled button never shows another
        // bean's state.
        if (bean.isStore) {
            holder.storeButton.setImageResource(R.drawable.new_odd_stored_btn);
        } else {
            holder.storeButton.setImageResource(R.drawable.new_odd_store_btn);
        }
        holder.storeButton.setTag(R.layout.item_new_odd, bean);
        // The position is boxed as an Integer; toggleStore unboxes it and passes it to the request
        // listeners.
        holder.storeButton.setTag(R.id.new_odd_store, position);
        holder.storeButton.setOnClickListener(clickListener);

        // 加载文本,表示简介
        if (bean.recommendedReason != null && bean.recommendedReason.length() > 0) {
            // The text and its divider line are shown or hidden together, and only non-empty text
            // shows them.
            holder.content.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.content.setText(bean.recommendedReason);
        } else {
            holder.content.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);

        }

        // Only a stock count of exactly 0 shows the empty overlay.
        holder.emptyView.setVisibility(bean.storeNums == 0 ? View.VISIBLE : View.GONE);

        return convertView;

    }

    public BroadcastReceiver getStoreReceiver() {
        return storeReceiver;
    }

    private class NewOddStoreReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast this receiver gets starts a toggle; the intent's contents are not
            // read.
            toggleStore();
        }

    }


    private static final class NewOddViewHolder {
        ImageView image; // 图片
        TextView title; // 标题
        TextView price; // 标价
        TextView price2; // 店内价
        TextView content; // 文字简介
        ImageButton storeButton; // 加入收藏按钮
        View line;
        View emptyView;

        public NewOddViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.new_odd_img);
            price = (TextView) convertView.findViewById(R.id.new_odd_price);
            price2 = (TextView) convertView.findViewById(R.id.new_odd_price2);
            title = (TextView) convertView.findViewById(R.id.new_odd_title);
            storeButton = (ImageButton) convertView.findViewById(R.id.new_odd_store);
            content = (TextView) convertView.findViewById(R.id.new_odd_content);
            line = convertView.findViewById(R.id.new_odd_line);
            emptyView = convertView.findViewById(R.id.new_odd_nil);
        }

    }

    /**
     * Does nothing without a login. If no request is pending, it flips storeButton's icon at once
     * and sends a cancel or add request for pendingGoods's sku, with a listener holding this
     * adapter and the row position. If a request is pending, it only toasts which operation is
     * under way.
     */
    private void toggleStore() {
        if (App.loginInfo != null) {
            // Unboxing needs the Integer tag set in getView; on a button that was never bound it
            // is null and throws NullPointerException.
            int position = (Integer) storeButton.getTag(R.id.new_odd_store);
            if (!storeInProgress) {
                storeInProgress = true;
                // The icon flips before the reply, and pendingGoods.isStore is not changed here.
                if (pendingGoods.isStore) {
                    storeButton.setImageResource(R.drawable.new_odd_store_btn);
                    RequestSender.cancelStore(new String[]{pendingGoods.skuId}, new AdapterCancelListener(this, position));
                } else {
                    storeButton.setImageResource(R.drawable.new_odd_stored_btn);
                    RequestSender.addStore(pendingGoods.skuId, new AdapterAddListener(this, position));
                }
            } else {
                if (pendingGoods.isStore) {
                    App.showShortToast(R.string.tip_store_canceling);
                } else {
                    App.showShortToast(R.string.tip_storeing);
                }
            }
        }
    }
}
