/*
 * Binds a list of GoodsBean items to item_goods rows for a list view. getView recycles rows
 * through a ButterKnife-bound ViewHolder and fills the title, image, prices, merchant, buyer count
 * and optional discount. It tags each row's click area with its bean, so one shared
 * ItemClickListener can tell which item was tapped. setGoods keeps the list reference without
 * notifying, so callers must refresh the view themselves.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseListAdapter;
import com.elnofen.hai360.bean.GoodsBean;
import com.elnofen.hai360.imageloader.listener.DefaultImageListener;
import com.elnofen.hai360.utils.ImageUrlUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

public class GoodsAdapter extends BaseListAdapter {

	private ArrayList<GoodsBean> goods;
	/**
	 * Set by setEndReached and never cleared here.
	 */
	public boolean endReached;
	Context context;
	private boolean withDiscount = false;

	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category).cacheInMemory()
			.cacheOnDisc().build();

	public GoodsAdapter(Context context,  boolean withDiscount) {
		this.context = context;
		this.withDiscount = withDiscount;
	}

	public void setEndReached() {
		endReached = true;
	}

	public void setGoods(ArrayList<GoodsBean> goods) {
		this.goods = goods;
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return getGoodsAt(position);
	}

	public GoodsBean getGoodsAt(int position) {
		// No null or range check; callers must stay below getCount.
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_goods, null);
			holder = new ViewHolder(view);
			// The shared listener is attached once per inflated row; on reuse only the bean tag
			// below changes.
			holder.clickView.setOnClickListener(clickListener);
			convertView = view;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsBean bean = getGoodsAt(position);
		
		holder.clickView.setTag(bean);
		// With an activity tag, the title becomes HTML from titleFormat. For example, actTag "New"
		// and name "Bag" give <font color="#bd325c">New</font>Bag, so the tag appears in colour
		// before the name.
		if (!TextUtils.isEmpty(bean.actTag)) {
			holder.title
					.setText(Html.fromHtml(MessageFormat.format(titleFormat,
							bean.actTag, bean.name)));
		} else {
			holder.title.setText(bean.name);
		}

		ImageUrlUtil.getInstance();
		// Requests the image URL at 240 by 240.
		String pic = ImageUrlUtil.getImageUrl(bean.paiyunimg, 240, 240, context);
		
		ImageLoader.getInstance().displayImage(pic, holder.icon, imageOptions,
				DefaultImageListener.getInstance());
		
		// The bracketed second price is hidden only when the symbol is the fullwidth yen sign and
		// the two price strings match ignoring case. For symbol "$", sellPrice "10" and
		// sellPriceRmb "65", the row shows ￥65 followed by ($10).
		if (bean.currencySymbol.equalsIgnoreCase("\uffe5") && bean.sellPrice.equalsIgnoreCase(bean.sellPriceRmb)) {
			holder.price1.setVisibility(View.GONE);
		} else {
			holder.price1.setVisibility(View.VISIBLE);
			holder.price1.setText("("+bean.currencySymbol + bean.sellPrice+")");
		}
		
		holder.price.setText("\uffe5" + bean.sellPriceRmb);
		
		holder.web.setText(bean.merchantName);
		// A sale value of -1 hides the buyer count.
		if (bean.sale == -1) {
			holder.buyCount.setVisibility(View.GONE);
		} else {
			holder.buyCount.setVisibility(View.VISIBLE);
			holder.buyCount.setText(bean.sale + "人购买");
		}
		// Without withDiscount the scale view keeps whatever visibility it already has. A discount
		// of 0 uses INVISIBLE, which keeps its space in the row.
		if (withDiscount) {
			if (bean.discount == 0) {
				holder.scale.setVisibility(View.INVISIBLE);
			} else {
				holder.scale.setVisibility(View.VISIBLE);
				holder.scale.setText(bean.discount+"折");
			}
		}
		

		return convertView;
	}

	static final class ViewHolder {
		@Bind(R.id.goods_icon) ImageView icon;
		@Bind(R.id.goods_title) TextView title;
		@Bind(R.id.goods_price) TextView price;
		@Bind(R.id.goods_price1) TextView price1;
		@Bind(R.id.goods_web) TextView web;
		@Bind(R.id.goods_buy_count) TextView buyCount;
		@Bind(R.id.to_detail) View clickView;
		@Bind(R.id.scale_info) TextView scale;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	private static final String titleFormat = "<font color=\"#bd325c\">{0}</font>{1}";

	private View.OnClickListener clickListener = new ItemClickListener(this);


}
