/*
 * Binds a list of goods beans into list rows inflated from item_global, showing the image, name,
 * two prices, an optional flagship-store price, a price difference and an out-of-stock marker.
 * Each row view and its cart button carry the row's bean as a tag keyed by R.layout.item_global.
 * One shared GlobalItemClickListener reads that tag to open details or add to cart. setGoods only
 * swaps the list reference, so callers must call notifyDataSetChanged themselves afterwards.
 */
package com.elnofen.hai360.home.model;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.bean.GoodsBean;

import java.util.ArrayList;

public class GlobalGoodsAdapter extends BaseAdapter {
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
     * A single listener instance serves every row and every cart button; it tells them apart by
     * view id and gets the bean from the keyed tag.
     */
    public View.OnClickListener clickListener = new GlobalItemClickListener(this);

    public GlobalGoodsAdapter(Context context) {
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
        // Gives the same result as getGoodsSize: a null or empty list yields 0.
        return this.goods == null || this.goods.size() == 0 ? 0 : this.goods.size();
    }

    public GoodsBean getGoodsAt(int position) {
        // Needs a non-null list. A position past the end returns null instead of throwing; with 3
        // items, position 3 gives null.
        return (position > this.goods.size() - 1) ? null : goods.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GlobalViewHolder holder;

        // A row is inflated and its holder built only when no recycled view is offered; a recycled
        // view already carries its holder in the unkeyed tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_global, null);
            holder = new GlobalViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GlobalViewHolder) convertView.getTag();
        }

        GoodsBean bean = goods.get(position);

        // 设置监听方法需要的参数
        convertView.setTag(R.layout.item_global, bean);
        // The keyed tag lives beside the holder in the unkeyed slot, so setting it does not
        // overwrite the holder. The key must match the one GlobalItemClickListener reads.
        holder.cartButton.setTag(R.layout.item_global, bean);

        // 显示图片
        if (bean.activeGoodsImgUrl == null || bean.activeGoodsImgUrl.equalsIgnoreCase("null") || bean.activeGoodsImgUrl.length() == 0) {
            // The original image is used when the active image URL is null, empty or the text
            // "null" in any letter case. imageOptions shows the default icon for an empty or
            // failed URL.
            ImageLoader.getInstance().displayImage(bean.originalPaiyunimg, holder.image, imageOptions, AppCleaner.getImageLoadingListener());
        } else {
            ImageLoader.getInstance().displayImage(bean.activeGoodsImgUrl, holder.image, imageOptions, AppCleaner.getImageLoadingListener());
        }

        // 加载其它内容
        holder.title.setText(bean.name);
        holder.price.setText("￥" + bean.sellPriceRmb);
        holder.price2.setText("(" + bean.currencySymbol + bean.sellPrice + ")");

        // setFlags replaces the paint's whole flag set with strike-through alone. It runs on every
        // bind, so recycled rows keep the strike-through.
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The flagship price is parsed as a whole number from recommendedReason. Null or
        // non-integer text such as "12.5" or "abc" leaves it at 0, which hides the view.
        int originalPrice = 0;

        try {
            if (bean.recommendedReason != null) {
                originalPrice = Integer.valueOf(bean.recommendedReason);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only positive values are shown; for example, "88" displays as 旗舰店 ¥88.
        if (originalPrice > 0) {
            holder.originalPrice.setText("旗舰店" + " ¥" + originalPrice);
            holder.originalPrice.setVisibility(View.VISIBLE);
        } else {
            holder.originalPrice.setVisibility(View.GONE);
        }

        if (bean.sellPriceRmb != null) {
            int sales = 0;
            try {
                // The difference is the flagship price minus the RMB sell price, truncated toward
                // zero. For example, 100 and "79.5" give 20.5, shown as ￥20. With no flagship
                // price the result is negative and the views are hidden.
                sales = (int) ((double) originalPrice - Double.valueOf(bean.sellPriceRmb));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sales > 0) {
                holder.sales.setText("￥" + sales);
                holder.priceTitle.setVisibility(View.VISIBLE);
                holder.sales.setVisibility(View.VISIBLE);
            } else {
                holder.priceTitle.setVisibility(View.GONE);
                holder.sales.setVisibility(View.GONE);
            }
        }

        // Only a stock count of exactly 0 shows the empty overlay; any other count hides it.
        holder.emptyView.setVisibility(bean.storeNums == 0 ? View.VISIBLE : View.GONE);

        // 设置监听器
        convertView.setOnClickListener(clickListener);
        holder.cartButton.setOnClickListener(clickListener);
        return convertView;

    }

    /**
     * Caches the child views of one inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    private static final class GlobalViewHolder {
        ImageView image; // 图片
        TextView title; // 标题
        TextView price; // 标价
        TextView price2; // 店内价
        TextView originalPrice; // 厂商价
        TextView sales;
        Button cartButton;
        View emptyView;
        TextView priceTitle;

        public GlobalViewHolder(View convertView) {
            image = (ImageView) convertView.findViewById(R.id.global_img);
            title = (TextView) convertView.findViewById(R.id.global_title);
            sales = (TextView) convertView.findViewById(R.id.global_sales);
            price = (TextView) convertView.findViewById(R.id.global_price);
            price2 = (TextView) convertView.findViewById(R.id.global_price2);
            originalPrice = (TextView) convertView.findViewById(R.id.global_price3);
            cartButton = (Button) convertView.findViewById(R.id.global_shopcart);
            emptyView = convertView.findViewById(R.id.global_nil);
            priceTitle= (TextView) convertView.findViewById(R.id.global_price_title);
        }

    }
}
