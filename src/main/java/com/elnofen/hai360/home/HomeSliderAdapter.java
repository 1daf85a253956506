/*
 * Feeds a Gallery slider with full-width ad images. getCount reports Integer.MAX_VALUE whenever
 * the list is not empty, and getView maps each virtual position back to a real ad with modulo, so
 * scrolling cycles through the ads. Each view carries its AdBean under the item_slider tag key; no
 * click listener is set here.
 */
package com.elnofen.hai360.home;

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
import com.elnofen.hai360.bean.AdBean;

import java.util.ArrayList;

public class HomeSliderAdapter extends BaseImageAdapter {
    private Context context;
    public ArrayList<AdBean> adList;

    private DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    @Override
    public Object getItem(int position) {
        return getAd(position);
    }

    public HomeSliderAdapter(Context context, ArrayList<AdBean> adList) {
        this.context = context;
        this.adList = adList;
    }

    public void setAdList(ArrayList<AdBean> adList) {
        this.adList = adList;
    }

    public int getAdCount() {
        if (adList == null)
            return 0;

        return adList.size();
    }

    // Effectively endless so the slider can keep scrolling around the ads
    @Override
    public int getCount() {
        if (adList == null || adList.size() == 0)
            return 0;

        return Integer.MAX_VALUE;
    }

    /**
     * Returns null past the end, but getView's modulo always keeps the index inside the list.
     */
    public AdBean getAd(int position) {
        if (position > (adList.size() - 1))
            return null;

        return adList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeSliderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_slider, null);
            holder = new HomeSliderViewHolder(convertView);
            // Width equals the short side so each image fills the slider, and height wraps the
            // content; Gallery.LayoutParams matches the Gallery parent.
            convertView.setLayoutParams(new Gallery.LayoutParams(App
                    .getScreenShortSide(), Gallery.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (HomeSliderViewHolder) convertView.getTag();
        }

        // Example: with 4 ads, position 2147483646 maps to 2147483646 % 4 = 2, the third ad.
        AdBean ad = getAd(position % getAdCount());
        // Set on every bind so a recycled view points at the ad it now shows.
        convertView.setTag(R.layout.item_slider, ad);

        ImageLoader.getInstance().displayImage(ad.picUlr, holder.image, iconOptions,
                AppCleaner.getImageListener());

        return convertView;
    }

    private static final class HomeSliderViewHolder {

        ImageView image;

        public HomeSliderViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.home_slider_img);
        }
    }

}
