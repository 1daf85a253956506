/*
 * Supplies thumbnail cells inflated from item_god for a horizontal strip, one per goods bean, each
 * loading the bean's paiyunimg. The cell at selectedPosition gets a red background and all others
 * white. GodPageChangeListener sets that position on page changes and also recolours the visible
 * cells directly. GodStoreCheckCallback replaces the list and calls notifyDataSetChanged.
 */
package com.elnofen.hai360.home.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsBean;

import java.util.ArrayList;

public class GodImageAdapter extends BaseAdapter {
	private Context context;

	ArrayList<GoodsBean> goods;
	/**
	 * Starts at 0, so the first cell is highlighted until a page is selected. A position outside
	 * the list simply highlights no cell.
	 */
	private int selectedPosition = 0;
	float itemSpacing;
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category)
			.cacheInMemory().cacheOnDisc().build();

	public GodImageAdapter(Context context) {
		this.context = context;
	}

	public void setGoods(ArrayList<GoodsBean> goods) {
		this.goods = goods;
	}

	/**
	 * Does not redraw; the new highlight appears only when getView next runs, unless the caller
	 * recolours the visible cells.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; code needing the bean must read goods directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GodImageViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_god, null);
			holder = new GodImageViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GodImageViewHolder) convertView.getTag();
		}

		// 设置背景和边框
		if (position == selectedPosition) {
			// Both colours are set on every bind, so a recycled cell never keeps an old highlight.
			holder.parentView.setBackgroundColor(context.getResources().getColor(R.color.red));
		} else {
			holder.parentView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}

		// Needs a non-null list. An empty or failed URL shows the default category icon set in
		// imageOptions.
		ImageLoader.getInstance().displayImage(goods.get(position).paiyunimg, holder.image, imageOptions);
		return convertView;

	}

	public static final class GodImageViewHolder {
		ImageView image;
		View shadowView;
		View parentView;

		/**
		 * The stored parentView is the view_parent child found inside the inflated root, not the
		 * root passed in, even though the names match.
		 */
		public GodImageViewHolder(View parentView) {
			image = (ImageView) parentView.findViewById(R.id.img);
			shadowView = parentView.findViewById(R.id.viewShaw);
			this.parentView = parentView.findViewById(R.id.view_parent);
		}

	}
}
