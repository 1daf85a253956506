/*
 * Flattens groups of goods into list rows for display. setGoods turns each group into one header
 * row followed by rows of up to two goods, and getView binds either kind into the same inflated
 * layout by showing one of its two sections. The items list holds AdCollectGoodsGroupBean headers
 * and ArrayList<GoodsBean> pairs side by side, and getView and isEnabled tell them apart by
 * instanceof. bindGoods fills one goods cell and tags its detail view with the bean, which the
 * shared GoodsItemClickListener2 reads back to open the detail screen.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.AdCollectGoodsGroupBean;
import com.elnofen.hai360.bean.GoodsBean;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 分组商品adapter
 */
public class GoodsGroupAdapter extends BaseImageAdapter {

    Context context;
    private DisplayImageOptions imageOptions;
    /**
     * Mixed rows: header beans and goods lists of two elements, or of one at the end of a group
     * with an odd count.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    /**
     * One listener instance serves every detail view and finds the goods from the tapped view's
     * tag.
     */
    private View.OnClickListener itemClickListener = new GoodsItemClickListener2(this);
    /**
     * MessageFormat puts the activity tag in {0}, coloured by the font tag, and the goods name in
     * {1}.
     */
    private static final String actTagFormat = "<font color=\"#bd325c\">{0}</font>{1}";

    public GoodsGroupAdapter(Context context) {
        this.context = context;
        // The same placeholder covers loading, an empty URL and a failed load, and images are
        // cached in memory and on disc.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_icon_category)
                .showImageForEmptyUri(R.drawable.default_icon_category)
                .showImageOnFail(R.drawable.default_icon_category).cacheInMemory().cacheOnDisc().build();
    }

    /**
     * 处理数据,显示布局 ：
     * 如果分为2个一组,1个分组多个分组2个分组个数处理
     * @param goodslist
     */
    public void setGoods(ArrayList<AdCollectGoodsGroupBean> goodslist) {
        // Null or empty input returns early and leaves the previous rows in place.
        if (goodslist == null || goodslist.size() <= 0)
            return;

        // Rows are rebuilt from scratch. Nothing here calls notifyDataSetChanged, so the caller
        // has to.
        items.clear();

        for (AdCollectGoodsGroupBean group : goodslist) {
            items.add(group);
            ArrayList<GoodsBean> gs = group.goodsBeans;
            int i = 0;
            // Pairs start at even indices: a group of 3 goods gives rows [g0, g1] and [g2], and a
            // group of 0 goods gives only its header.
            while (i < gs.size()) {
                if (i % 2 == 0) {
                    ArrayList<GoodsBean> ga = new ArrayList<GoodsBean>();
                    if (i < gs.size()) ga.add(gs.get(i));
                    if ((i + 1) < gs.size()) ga.add(gs.get(i + 1));
                    items.add(ga);
                }
                ++i;
            }
        }
    }


    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be selected or clicked, while goods rows defer to the base adapter.
        return (items.get(position) instanceof AdCollectGoodsGroupBean) ? false : super.isEnabled(position);
    }

    @Override
    public Object getItem(int position) {
        // Rows are read from items directly, so getItem and getItemId give callers nothing useful.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_collect_goods, null);
            holder = new GoodsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // The divider is hidden first, so a recycled view shows it only for a full pair.
        holder.dividerView.setVisibility(View.INVISIBLE);
        if (items.get(position) instanceof AdCollectGoodsGroupBean) {
            if (position != 0) {
                // Headers after the first get 30 pixels of top padding to set the groups apart.
                holder.group1Layout.setPadding(0, 30, 0, 0);
            }
            holder.group1Layout.setVisibility(View.VISIBLE);
            holder.group2Layout.setVisibility(View.GONE);
            convertView.setTag(holder);
            AdCollectGoodsGroupBean group = (AdCollectGoodsGroupBean) items.get(position);
            holder.groupTitleView.setText(group.goodsGroupName);
            // The extra text is read as a hex colour: every # is stripped and one is prepended, so
            // "ff0000" and "#ff0000" both parse. Text that is not a colour makes Color.parseColor
            // throw.
            if (group.goodsGroupExtraText != null && group.goodsGroupExtraText.length() > 0)
                    holder.groupTitleView.setBackgroundColor(Color.parseColor("#" + group.goodsGroupExtraText.replaceAll("#", "")));
        } else {
            holder.group1Layout.setVisibility(View.GONE);
            holder.group2Layout.setVisibility(View.VISIBLE);
            // Any non-header row is a goods list built by setGoods and holds one or two goods.
            ArrayList<GoodsBean> goodses = (ArrayList<GoodsBean>) items.get(position);
            if (goodses != null && goodses.size() > 0) {
                bindGoods(holder.icon1View, holder.title1View, holder.price1View, holder.priceChina1View,
                        holder.detail1View, holder.nil1View, goodses.get(0));

                if (goodses.size() == 2) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.detail2View.setVisibility(View.VISIBLE);
                    bindGoods(holder.icon2View, holder.title2View, holder.price2View, holder.priceChina2View,
                            holder.detail2View, holder.nil2View, goodses.get(1));
                } else {
                    // INVISIBLE rather than GONE keeps the second cell's space in the row.
                    holder.detail2View.setVisibility(View.INVISIBLE);
                    holder.nil2View.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * 绑定商品到view
     *
     * @param icon
     * @param goodsTitle
     * @param price
     * @param priceTv
     * @param detail
     * @param nil
     * @param bean
     */
    public void bindGoods(ImageView icon, TextView goodsTitle, TextView price, TextView priceTv, View detail, View nil, GoodsBean bean) {
        // The strike-through marks the market price shown in priceTv.
        priceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 文字中间一条线
        detail.setOnClickListener(itemClickListener);
        // Every bind resets visibility, tag and listener, because views are recycled between rows.
        nil.setVisibility(bean.storeNums == 0 ? View.VISIBLE : View.INVISIBLE);
        // This bean tag is what GoodsItemClickListener2 casts back on a tap.
        detail.setTag(bean);
        // 可以传递一个text对象或者任意一个tostring对象,然后进行格式化
        if (!TextUtils.isEmpty(bean.actTag)) {
            // For actTag "New" and name "Bag", this renders "New" in colour followed directly by
            // "Bag".
            goodsTitle.setText(Html.fromHtml(MessageFormat.format(actTagFormat, bean.actTag, bean.name)));
        } else {
            goodsTitle.setText(bean.name);
        }
        // 显示图片(缓存unil技术)
        ImageLoader.getInstance().displayImage(bean.paiyunimg, icon, imageOptions, AppCleaner.getImageLoadingListener());
        price.setText(context.getString(R.string.money_china) + bean.sellPriceRmb);
        if (bean.marketPriceRmb == 0) {
            priceTv.setVisibility(View.GONE);
        } else {
            priceTv.setVisibility(View.VISIBLE);
            // The int cast drops any fraction, so a market price of 128.5 shows as 128. A price of
            // exactly 0 hides the view instead.
            priceTv.setText(context.getString(R.string.market_price) + context.getString(R.string.money_china) + (int) bean.marketPriceRmb);
        }
    }

    /**
     * 这个定义为内部类,所以不用public
     */
    private static final class GoodsViewHolder {
        // Start 商品栏目1
        ImageView icon1View;
        TextView title1View;
        TextView price1View;
        TextView priceChina1View;
        View detail1View;
        View nil1View;

        // Start 商品栏目2
        ImageView icon2View;
        TextView title2View;
        TextView price2View;
        TextView priceChina2View;
        View detail2View;
        View nil2View;

        // 分组
        TextView groupTitleView;
        // 虚线
        View dividerView;
        LinearLayout group1Layout;
        LinearLayout group2Layout;

        /**
         * Looks up both goods cells, the header title, the divider and both sections once per
         * inflated view, so getView only toggles which section is visible.
         */
        public GoodsViewHolder(View convertView) {
            icon1View = (ImageView) convertView.findViewById(R.id.goods_icon1);
            title1View = (TextView) convertView.findViewById(R.id.goods_title1);
            price1View = (TextView) convertView.findViewById(R.id.goods_price1);
            priceChina1View = (TextView) convertView.findViewById(R.id.goods_price_china1);
            detail1View = convertView.findViewById(R.id.to_detail1);
            nil1View = convertView.findViewById(R.id.goods_nil1);

            icon2View = (ImageView) convertView.findViewById(R.id.goods_icon2);
            title2View = (TextView) convertView.findViewById(R.id.goods_title2);
            price2View = (TextView) convertView.findViewById(R.id.goods_price2);
            priceChina2View = (TextView) convertView.findViewById(R.id.goods_price_china2);
            detail2View = convertView.findViewById(R.id.to_detail2);
            nil2View = convertView.findViewById(R.id.goods_nil2);

            dividerView = convertView.findViewById(R.id.view2);

            groupTitleView = (TextView) convertView.findViewById(R.id.title);

            group1Layout = (LinearLayout) convertView.findViewById(R.id.linear);
            group2Layout = (LinearLayout) convertView.findViewById(R.id.linear2);
        }
    }
}
