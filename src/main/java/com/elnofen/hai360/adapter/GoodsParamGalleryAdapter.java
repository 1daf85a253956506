/*
 * Binds a gallery of parameter value images and marks one position with a visible stroke. It
 * offers adapter-style count, item and view methods without extending an Android adapter.
 * setSelected lets the caller move the highlight on a shown view and remember the new position for
 * later binds.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsParamValueBean;

import java.util.ArrayList;

public class GoodsParamGalleryAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<GoodsParamValueBean> items;
	/**
	 * Position whose stroke is shown when a row is bound; starts at the first item.
	 */
	private int selectedPosition = 0;

	public GoodsParamGalleryAdapter(Context context, ArrayList<GoodsParamValueBean> items) {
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


	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category) 
			.cacheInMemory()
			.cacheOnDisc()
			.build();

	public View getView(int pos, View convertView, ViewGroup parent) {

		GalleryViewHolder holder;
		if (convertView == null) {
			holder = new GalleryViewHolder();
			convertView = inflater.inflate(R.layout.activity_goodsdetail_gallery_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.img_goodsdetail_index);
			holder.strokeView = convertView.findViewById(R.id.selected_stroke);
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		// Set both ways because a recycled view may still show the stroke from its earlier
		// position.
		if(selectedPosition == pos) {
			holder.strokeView.setVisibility(View.VISIBLE);
		}
		else {
			holder.strokeView.setVisibility(View.GONE);
		}
		GoodsParamValueBean imgIndex = items.get(pos);
		ImageLoader.getInstance().displayImage(imgIndex.colorImg, holder.image,	displayOptions);
		// The bean is also stored under the layout id key, apart from the holder kept in the plain
		// tag.
		convertView.setTag(R.layout.activity_goodsdetail_gallery_item, imgIndex);
		return convertView;
	}

	/**
	 * A null view changes nothing, not even the stored position; a pos of -1 only toggles the
	 * stroke and keeps the old selected position.
	 */
	public void setSelected(View v, boolean selected, int pos) {
		if(v != null) {
			GalleryViewHolder holder = (GalleryViewHolder) v.getTag();
			if(selected) {
				holder.strokeView.setVisibility(View.VISIBLE);
			}
			else {
				holder.strokeView.setVisibility(View.GONE);
			}
			if(pos != -1) {
				selectedPosition = pos;
			}
		}
	}

	private class GalleryViewHolder {
		ImageView image;
		View strokeView;
	}
}
