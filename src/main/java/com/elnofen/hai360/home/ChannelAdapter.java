/*
 * Shows channel entries as square cells, each an equal share of the screen's short side, with a
 * name and an image loader icon. Each cell carries its AdBean under the item_channel tag key, and
 * one shared ChannelClickListener reads it on a tap.
 */
package com.elnofen.hai360.home;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.AdBean;

import java.util.ArrayList;

public class ChannelAdapter extends BaseImageAdapter {
    Context context;
    private DisplayImageOptions iconOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category)
            .showImageForEmptyUri(R.drawable.default_icon_category)
            .showImageOnFail(R.drawable.default_icon_category)
            .cacheInMemory()
            .cacheOnDisc()
            .build();

    private ArrayList<AdBean> channels;

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    public ChannelAdapter(Context context, ArrayList<AdBean> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        if (channels == null)
            return 0;

        return channels.size();
    }

    /**
     * No range check: a position outside the list throws IndexOutOfBoundsException from ArrayList.
     */
    public AdBean getChannel(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private View.OnClickListener itemClickListener = new ChannelClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder = null;
        if (convertView == null) {

            // Dividing the short side by the item count fits all cells in one row; 1080 px and 5
            // channels gives 216 px. getView is called only for existing positions, so the count
            // is at least 1 here.
            int width = App.getScreenShortSide() / getCount();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_channel, null);
            holder = new ChannelViewHolder(convertView);
            // Size is set only when a view is inflated; a recycled view keeps the width worked out
            // from the count at that time.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));

            View view = convertView;
            // The cast requires item_channel's root view to be a LinearLayout.
            LinearLayout linearlayout = (LinearLayout) view;
            // The icon square is a third of the cell plus 20 px: a 216 px cell gives 72 + 20 = 92
            // px.
            int logo_width = width / 3;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    logo_width + 20, logo_width + 20);

            holder.icon.setLayoutParams(lp);
            convertView.setTag(holder);
            linearlayout.setGravity(Gravity.CENTER);
            convertView.setOnClickListener(itemClickListener);

        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        AdBean ad = getChannel(position);
        // Set on every bind so a recycled cell points at the channel it now shows.
        convertView.setTag(R.layout.item_channel, ad);
        holder.name.setText(ad.title);
        ImageLoader.getInstance().displayImage(ad.picUlr, holder.icon, iconOptions,
                AppCleaner.getImageListener());

        return convertView;
    }

    private static final class ChannelViewHolder {

        TextView name;
        ImageView icon;

        public ChannelViewHolder(View view) {
            this.name = (TextView) view.findViewById(R.id.channel_name);
            this.icon = (ImageView) view.findViewById(R.id.channel_icon);
        }

    }

}
