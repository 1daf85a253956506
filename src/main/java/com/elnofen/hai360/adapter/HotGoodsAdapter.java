/*
 * Binds a list of hot goods, each cell showing the item image through the shared image loader and
 * its selling price. It exposes count, item and view methods in the style of an Android adapter
 * without extending one, so the caller drives them directly.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.HotGoodsResultBean;

import java.util.ArrayList;

public class HotGoodsAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HotGoodsResultBean> items;

	public HotGoodsAdapter(Context context, ArrayList<HotGoodsResultBean> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int pos) {
		return items.get(pos);
	}

	/**
	 * Shows the default category icon while loading, for an empty URI and on failure, and caches
	 * results in memory and on disc.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category) 
			.cacheInMemory()
			.cacheOnDisc()
			.build();

	public View getView(int pos, View convertView, ViewGroup parent) {

		HotGoodsViewHolder holder;
		if (convertView == null) {
			holder = new HotGoodsViewHolder();
			convertView = inflater.inflate(R.layout.activity_goodsdetail_hot_gallery_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.img_goodsdetail_hot_index);
			holder.price = (TextView) convertView.findViewById(R.id.text_goodsdetail_hot_price);
			convertView.setTag(holder);
		} else {
			holder = (HotGoodsViewHolder) convertView.getTag();
		}
		HotGoodsResultBean imgIndex = items.get(pos);
		ImageLoader.getInstance().displayImage(imgIndex.img, holder.image, displayOptions);
		// Prefixes the price with the full-width currency sign U+FFE5.
		holder.price.setText("\uffe5" + imgIndex.rmb_sell_price);
		// Keeps the bound bean on the view under the layout id key, while the holder stays in the
		// plain tag.
		convertView.setTag(R.layout.activity_goodsdetail_hot_gallery_item, imgIndex);
		return convertView;
	}

	private class HotGoodsViewHolder {
		ImageView image;
		TextView price;
	}
}
