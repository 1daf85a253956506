/*
 * The ads field is only filled by setCategoryId, so that call must come before the list asks for a
 * count or a view. A later call swaps the whole list, and the adapter does not notify its list of
 * the change.
 */
package com.elnofen.hai360.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.AdBean;
import com.elnofen.hai360.bean.CategoryResultBean2;
import com.elnofen.hai360.home.AdIntentRouter;

import java.util.ArrayList;

/**
 * Header of the category tab: one banner per ad of the category page whose url is the shown
 * category id (every ad for the recommended category, id -1); a tap opens the ad.
 */
public class RecommendAdapter extends BaseAdapter {

	private Context context;
	private CategoryResultBean2 categoryResult;
	private ArrayList<AdBean> ads;
	private DisplayImageOptions imageOptions;

	public RecommendAdapter(Context ctx, CategoryResultBean2 result) {
		// The default category icon shows while loading, for an empty URL and when loading fails;
		// images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_icon_category)
				.showImageForEmptyUri(R.drawable.default_icon_category)
				.showImageOnFail(R.drawable.default_icon_category)
				.cacheInMemory().cacheOnDisc().build();
		context = ctx;
		categoryResult = result;
	}

	public void setCategoryId(int id) {
		ads = categoryResult.findAdsByUrl(id);
	}

	@Override
	public int getCount() {
		return ads.size();
	}

	@Override
	public Object getItem(int position) {
		return ads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so that the click listener below opens the ad at this position.
		final AdBean ad = ads.get(position);
		// convertView is never reused, so each call builds a new ImageView with its own click
		// listener.
		ImageView banner = new ImageView(context);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		// Each banner is full width and a third of the screen's short side tall, so a short side
		// of 1080 px gives 360 px banners.
		banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.getScreenShortSide() / 3));
		ImageLoader.getInstance().displayImage(ad.picUlr, banner, imageOptions);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdIntentRouter.openAd(ad, context, false);
			}
		});
		return banner;
	}
}
