/*
 * List adapter for one category page: each row shows an image, the name, a price prefixed with
 * "$", a browse count and a marker view shown when storeNums is 0. Images load through ImageLoader
 * with one placeholder for loading, empty address and failure, cached in memory and on disk. Each
 * row's detail view carries its bean as tag and shares one FindItemClickListener built with this
 * adapter. setGoods swaps the list reference, and callers then call notifyDataSetChanged.
 */
package com.elnofen.hai360.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huewu.pla.lib.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.GoodsFindBean;

import java.util.ArrayList;

public class GoodsFindAdapter extends BaseImageAdapter {

	/**
	 * Starts empty so getCount works before setGoods; a null list set later counts as zero.
	 */
	private ArrayList<GoodsFindBean> goodsBeans = new ArrayList<GoodsFindBean>();
	private DisplayImageOptions options;

	/**
	 * Shared by every row; bindItem sets the row's bean as the detail view's tag before attaching
	 * it.
	 */
	private View.OnClickListener clickListener = new FindItemClickListener(this);
	Context context;

	public GoodsFindAdapter(Context context) {
		this.context = context;
		// The same drawable stands in while loading, for an empty address and on failure.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_icon_category)
				.showImageForEmptyUri(R.drawable.default_icon_category)
				.showImageOnFail(R.drawable.default_icon_category)
				.cacheInMemory().cacheOnDisc().build();
	}

	public void setGoods(ArrayList<GoodsFindBean> goods) {
		this.goodsBeans = goods;
	}

	@Override
	public int getCount() {
		return (goodsBeans == null) ? 0 : goodsBeans.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_find, null);
			holder = new GoodsViewHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		// A null bean leaves the recycled row showing its earlier content.
		GoodsFindBean findBean = goodsBeans.get(position);
		if (findBean != null) {
			bindItem(holder.imageView, holder.titleView, holder.priceView,
					holder.numView, holder.detailView, holder.nilView, findBean);
		}

		return convertView;
	}
	
	/**
	 * Sets every field on each call, since views are recycled and would otherwise keep another
	 * item's values.
	 */
	public void bindItem(ImageView imageView, TextView titleView,
			TextView priceView, TextView numView, View detailView, View nilView, GoodsFindBean bean) {
		detailView.setTag(bean);
		detailView.setOnClickListener(clickListener);
		
		// Example: storeNums 0 shows the marker, 3 hides it; INVISIBLE keeps its space in the
		// layout.
		nilView.setVisibility((bean.storeNums == 0) ? View.VISIBLE : View.INVISIBLE);
		detailView.setTag(bean);
		titleView.setText(bean.name);
		// The image address passes through App.appendImageParam with "400" before loading.
		ImageLoader.getInstance().displayImage(App.appendImageParam(bean.paiyunimg, "400"), imageView, options, AppCleaner.getImageLoadingListener());
		// sellPrice is joined to "$" with no formatting or rounding.
		priceView.setText("$" + bean.sellPrice);
		// Joining with "" makes the count text; setText given a bare int would read it as a string
		// resource id.
		numView.setText("" + bean.browseNum);
	}

	/**
	 * Holds the six row views, looked up once per inflated row.
	 */
	private static final class GoodsViewHolder {
		ScaleImageView imageView;
		TextView titleView;
		TextView priceView;
		TextView numView;
		View detailView;
		View nilView;

		public GoodsViewHolder(View parent) {
			imageView = (ScaleImageView) parent.findViewById(R.id.find_icon);
			titleView = (TextView) parent.findViewById(R.id.find_title);
			priceView = (TextView) parent.findViewById(R.id.find_price);
			numView = (TextView) parent.findViewById(R.id.find_num);
			detailView = (View) parent.findViewById(R.id.to_detail);
			nilView = (View) parent.findViewById(R.id.find_nil);
		}
	}
}
