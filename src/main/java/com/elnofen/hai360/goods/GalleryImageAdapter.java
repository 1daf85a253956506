/*
 * Feeds a Gallery with one full-screen-width image page per GoodsParamsMapBean. getView inflates a
 * page or reuses one, and loads its paiyunimg URL through the shared ImageLoader with a
 * placeholder and memory and disk caching. The list is set from outside through setImages or the
 * public field, and the counts report 0 while it is null.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.GoodsParamsMapBean;

import java.util.ArrayList;

public class GalleryImageAdapter extends BaseImageAdapter {
	
	/**
	 * Public and possibly null. getCount and getImageCount guard against null, but getItem and
	 * getView do not.
	 */
	public ArrayList<GoodsParamsMapBean> images;
	private Context context;

    private DisplayImageOptions displayOptions =
            new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_icon_category_tj)
                    .showImageForEmptyUri(R.drawable.default_icon_category_tj)
                    .showImageOnFail(R.drawable.default_icon_category_tj)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();
	
	public GalleryImageAdapter(Context context){
		this.context = context;
	}

    public void setImages(ArrayList<GoodsParamsMapBean> images) {
        this.images = images;
    }
	
	/**
	 * Returns the same value as getCount: 0 for null or empty, otherwise the size.
	 */
	public int getImageCount(){
		return images == null ? 0 : images.size();
	}

	@Override
	public int getCount() {
		return images == null || images.size() == 0 ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no null check, so it may only be called while images holds more than position
		// entries.
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if (convertView == null) {
            // Inflated with a null parent, so the layout params set below are what size the page.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_img, null);
            holder = new ImageViewHolder(convertView);
            // The width is set only when a cell is first inflated, so recycled cells keep
            // App.getScreenShortSide() as their width and the height wraps the image.
            convertView.setLayoutParams(new Gallery.LayoutParams(App.getScreenShortSide(), Gallery.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Each call starts a load for the current position into the reused ImageView, passing the
        // listener returned by AppCleaner.getLoadingListener().
        ImageLoader.getInstance().displayImage(images.get(position).paiyunimg, holder.image, displayOptions, AppCleaner.getLoadingListener());
		return convertView;
	}
	
	private static final class ImageViewHolder {
        ImageView image;

        public ImageViewHolder(View v) {
        	image = (ImageView) v.findViewById(R.id.home_slider_img);
        }
    }

}
