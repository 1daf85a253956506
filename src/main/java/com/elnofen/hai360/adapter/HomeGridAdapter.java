/*
 * Shows a list of AdBean entries as item_home_grid cells, each with a title and an image loaded by
 * the shared ImageLoader. getView reuses cells through a ButterKnife ViewHolder and stores the
 * bean on the cell under two layout-id tag keys. On every bind it also installs a new
 * AdClickListener carrying the cell's position.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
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
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.imageloader.listener.DefaultImageListener;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseListAdapter {
	
	public ArrayList<AdBean> ads;
	Context context;

	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category).cacheInMemory()
			.cacheOnDisc().build();

	public HomeGridAdapter(Context context, ArrayList<AdBean> ads) {
		this.context = context;
		this.ads = ads;
	}

	public void setAds(ArrayList<AdBean> ads) {
		this.ads = ads;
	}
	
	public int getAdCount() {
		return ads==null? 0 :ads.size();
	}

	@Override
	public int getCount() {
		// Gives the same result as getAdCount; a null or empty list gives 0, so getView is not
		// called then.
		return ads!=null && ads.size()!=0 ? ads.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getAd(position);
	}

	public AdBean getAd(int position) {
		// Positions past the end return null instead of throwing.
		return position > ads.size() - 1 ? null : ads.get(position);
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
					R.layout.item_home_grid, null);
			holder = new ViewHolder(view);
			convertView = view;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position wraps onto the list; with 3 ads, position 4 maps to 1. Because getCount
		// equals the list size, valid positions map to themselves.
		AdBean bean = getAd(position%getAdCount());
		
		// Keyed tags keep the bean separate from the plain tag that holds the ViewHolder.
		convertView.setTag(R.layout.item_slider, bean);
		
		ImageLoader.getInstance().displayImage(bean.picUlr, holder.img, imageOptions,
				DefaultImageListener.getInstance());
		
		holder.mTvTitle.setText(bean.title);
		
		convertView.setTag(R.layout.item_home_grid, bean);		
		// A new listener is created on each bind so that it carries the current position.
		convertView.setOnClickListener(new AdClickListener(this, position));
		return convertView;
	}

	static final class ViewHolder {
		@Bind(R.id.img) ImageView img;
		@Bind(R.id.tvTitle) TextView mTvTitle;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}


}
