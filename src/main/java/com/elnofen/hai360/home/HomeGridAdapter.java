/*
 * Shows AdBean entries as grid cells with an image and a title. Each bind stores the ad under both
 * the item_slider and item_home_grid tag keys and attaches a new HomeGridClickListener, which
 * reads the item_home_grid key.
 */
package com.elnofen.hai360.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.AdBean;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseImageAdapter {
    Context context;
    public ArrayList<AdBean> adList;

    @Override
    public Object getItem(int position) {
        return getAd(position);
    }

    public HomeGridAdapter(Context context, ArrayList<AdBean> adList) {
        this.context = context;
        this.adList = adList;
    }

    /**
     * Only swaps the list reference; the caller must notify the grid of the change.
     */
    public void setAdList(ArrayList<AdBean> adList) {
        this.adList = adList;
    }

    public int getAdCount() {
        if (adList == null)
            return 0;

        return adList.size();
    }

    @Override
    public int getCount() {
        if (adList == null || adList.size() == 0)
            return 0;

        return adList.size();
    }

    /**
     * Returns null for any position at or past the list size.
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

    private DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category)
            .showImageOnFail(R.drawable.default_icon_category)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeGridViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_grid, null);
            holder = new HomeGridViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HomeGridViewHolder) convertView.getTag();
        }

        // getCount equals the list size, so the modulo leaves every requested position unchanged:
        // 3 % 8 = 3. getAdCount is above 0 here because an empty list gives a count of 0 and no
        // getView calls.
        AdBean ad = getAd(position % getAdCount());

        convertView.setTag(R.layout.item_slider, ad);

        ImageLoader.getInstance().displayImage(ad.picUlr, holder.image, iconOptions,
                AppCleaner.getImageListener());

        holder.title.setText(ad.title);

        convertView.setTag(R.layout.item_home_grid, ad);

        // A new listener is built on every bind and replaces the one from any earlier bind of a
        // recycled view.
        View.OnClickListener onClickListener = new HomeGridClickListener(this);
        convertView.setOnClickListener(onClickListener);

        return convertView;
    }

    private static final class HomeGridViewHolder {

        ImageView image;
        TextView title;

        public HomeGridViewHolder(View view) {
            this.image = (ImageView) view.findViewById(R.id.img);
            this.title = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

}
