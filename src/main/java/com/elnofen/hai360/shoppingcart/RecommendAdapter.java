/*
 * Adapter for the recommended-goods gallery that lays goods out four to a page. Each adapter
 * position is one row, and getView fills that row's four slots from consecutive list indices.
 * getGoodsByRowColumn maps a row and column back to the same index, so taps match what is drawn.
 * Images load through the shared ImageLoader, which shows a placeholder while loading, for empty
 * URIs and on failure.
 */
package com.elnofen.hai360.shoppingcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.GoodsBean;

import java.util.ArrayList;

public class RecommendAdapter extends BaseAdapter {

	/**
	 * Held by reference; it may be null, and getCount and getGoods then treat it as empty.
	 */
	private ArrayList<GoodsBean> goodsList;
	private DisplayImageOptions imageOptions;
	private Context context;

	public RecommendAdapter(Context ctx, ArrayList<GoodsBean> goods) {
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_icon_category)
				.showImageForEmptyUri(R.drawable.default_icon_category)
				.showImageOnFail(R.drawable.default_icon_category)
				.cacheInMemory().cacheOnDisc().build();
		goodsList = goods;
		this.context = ctx;
	}

	public GoodsBean getGoodsByRowColumn(int row, int column) {
		// Flat index is row*4+column; for example, row 2, column 1 gives goods 9.
		int index = row * 4 + column;
		return getGoods(index);
	}

	/**
	 * return the number of rows, four goods per row
	 */
	@Override
	public int getCount() {
		// Rounds up to whole rows: 9 goods give (9+3)/4 = 3 rows; a null or empty list still
		// reports 1 row.
		return goodsList == null || goodsList.isEmpty() ? 1 : (goodsList
				.size() + 3) / 4;
	}

	/**
	 * get adapter's inner goodsBean list item, return null if out of range
	 */
	public GoodsBean getGoods(int position) {
		return goodsList == null || position >= goodsList.size() ? null
				: goodsList.get(position);
	}

	@Override
	public Object getItem(int arg0) {
		// Treats the argument as a flat goods index, not a row; a row's first goods sits at row*4.
		return getGoods(arg0);
	}

	/**
	 * return item id
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * return view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendHolder holder;
		// New rows are one screen short side wide and one 5.5th of the long side tall; for
		// example, a 1920 long side gives 349 px. The holder is cached in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_cart_recommend, null);
			convertView.setLayoutParams(new Gallery.LayoutParams(App
					.getScreenShortSide(), (int) (App.getScreenLongSide() / 5.5f)));
			holder = new RecommendHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecommendHolder) convertView.getTag();
		}
		// Recycled rows may still show earlier goods, so slots 1 to 3 are hidden first and shown
		// again only when their goods exist.
		holder.icon1.setVisibility(View.INVISIBLE);
		holder.price1.setVisibility(View.INVISIBLE);
		holder.icon2.setVisibility(View.INVISIBLE);
		holder.price2.setVisibility(View.INVISIBLE);
		holder.icon3.setVisibility(View.INVISIBLE);
		holder.price3.setVisibility(View.INVISIBLE);
		// set icon
		int index = position * 4;
		GoodsBean bean = getGoods(index);
		if (bean != null) {
			ImageLoader.getInstance().displayImage(bean.img, holder.icon,
					imageOptions);
			holder.price.setText("￥" + bean.sellPriceRmb);
			// Each filled slot's click view is tagged with the GoodsBean it shows.
			holder.clickView.setTag(bean);
			// Slots fill in order and stop at the first missing goods; for example, with 6 goods,
			// row 1 shows only slots 0 and 1.
			bean = getGoods(index + 1);
			if (bean != null) {
				holder.clickView1.setTag(bean);
				ImageLoader.getInstance().displayImage(bean.img, holder.icon1, imageOptions);
				holder.price1.setText("￥" + bean.sellPriceRmb);
				holder.icon1.setVisibility(View.VISIBLE);
				holder.price1.setVisibility(View.VISIBLE);
				bean = getGoods(index + 2);
				if (bean != null) {
					holder.clickView2.setTag(bean);
					ImageLoader.getInstance().displayImage(bean.img, holder.icon2,
							imageOptions);
					holder.price2.setText("￥" + bean.sellPriceRmb);
					holder.icon2.setVisibility(View.VISIBLE);
					holder.price2.setVisibility(View.VISIBLE);
					bean = getGoods(index + 3);
					if (bean != null) {
						holder.clickView3.setTag(bean);
						ImageLoader.getInstance().displayImage(bean.img, holder.icon3,
								imageOptions);
						holder.price3.setText("￥" + bean.sellPriceRmb);
						holder.icon3.setVisibility(View.VISIBLE);
						holder.price3.setVisibility(View.VISIBLE);
					}
				}
			}
			return convertView;
		}
		return convertView;
	}

	// class rencommendholder
	private class RecommendHolder {
		/**
		 * Slot 0 views carry no suffix; slots 1 to 3 use the suffixes 1 to 3.
		 */
		ImageView icon;
		TextView price;
		ImageView icon1;
		TextView price1;
		ImageView icon2;
		TextView price2;
		View clickView;
		View clickView1;
		View clickView2;
		ImageView icon3;
		TextView price3;
		View clickView3;

		/**
		 * Looks up every slot view once per inflated row, so recycled rows skip findViewById.
		 */
		public RecommendHolder(final View itemView) {
			this.icon = (ImageView) itemView.findViewById(R.id.icon);
			this.price = (TextView) itemView.findViewById(R.id.price);
			this.icon1 = (ImageView) itemView.findViewById(R.id.icon1);
			this.price1 = (TextView) itemView.findViewById(R.id.price1);
			this.icon2 = (ImageView) itemView.findViewById(R.id.icon2);
			this.price2 = (TextView) itemView.findViewById(R.id.price2);
			this.clickView = itemView.findViewById(R.id.click_view);
			this.clickView1 = itemView.findViewById(R.id.click_view1);
			this.clickView2 = itemView.findViewById(R.id.click_view2);
			this.icon3 = (ImageView) itemView.findViewById(R.id.icon3);
			this.price3 = (TextView) itemView.findViewById(R.id.price3);
			this.clickView3 = itemView.findViewById(R.id.click_view3);
		}

	}
}
