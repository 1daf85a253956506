/*
 * Feeds a grid of goods pictures, loading each item's picture URL into a recycled image cell
 * through the shared image loader. The order progress adapter creates a new instance on each child
 * row it binds and hands over that order's goods list.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.bean.LogisticsNodeGoodsBean;

import java.util.ArrayList;

public class LogisticsGoodsAdapter extends BaseAdapter {

	private ArrayList<LogisticsNodeGoodsBean> items;
	private LayoutInflater inflater;
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category).cacheInMemory()
			.cacheOnDisc().build();

	public LogisticsGoodsAdapter(Context context,
			ArrayList<LogisticsNodeGoodsBean> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is shown as empty rather than failing.
		if (items == null) {
			return 0;
		} else {
			return items.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getGoods(position);
	}

	/**
	 * Typed accessor used by getItem and getView; it does not check the range.
	 */
	public LogisticsNodeGoodsBean getGoods(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsGoodsViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the grid does not apply the item root's layout params.
			convertView = inflater.inflate(R.layout.item_logistics_good, null);

			holder = new LogisticsGoodsViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LogisticsGoodsViewHolder) convertView.getTag();
		}

		LogisticsNodeGoodsBean goods = getGoods(position);

		// Only the image is bound; the loading listener comes from AppCleaner.
		ImageLoader.getInstance().displayImage(goods.pic_url, holder.image,
				displayOptions, AppCleaner.getImageLoadingListener());

		return convertView;
	}

	private static class LogisticsGoodsViewHolder {
		public ImageView image;

		public LogisticsGoodsViewHolder(View convertView) {
			image = (ImageView) convertView.findViewById(R.id.img_logistics_good);
		}
	}
}
