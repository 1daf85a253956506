/*
 * Shows one image cell per GoodsParamValueBean. getView inflates a cell or reuses one, loads
 * bean.colorImg through the shared ImageLoader, and gives every cell the single listener passed to
 * setClickListener. It also stores the bean on the cell under a layout-id key, so a click handler
 * can read it back with getTag(R.layout.item_goods_detail_color).
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.GoodsParamValueBean;

import java.util.ArrayList;

public class ColorAdapter extends BaseImageAdapter{
	/**
	 * May be null, in which case getCount reports 0 rows.
	 */
	private ArrayList<GoodsParamValueBean> colors;
	private Context context;
	private View.OnClickListener clickListener;
	
	/**
	 * The same placeholder is shown while loading, for an empty URI and on failure, and loaded
	 * images are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = 
	        new DisplayImageOptions.Builder()
	                .showStubImage(R.drawable.default_icon_category)
	                .showImageForEmptyUri(R.drawable.default_icon_category)
	                .showImageOnFail(R.drawable.default_icon_category)
	                .cacheInMemory()
	                .cacheOnDisc()
	                .build();	
	public ColorAdapter(Context context,ArrayList<GoodsParamValueBean> colors){
		this.colors = colors;
		this.context = context;
	}
	
	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for cells
	 * already on screen to change.
	 */
	public void setColors(ArrayList<GoodsParamValueBean> colors){
		this.colors = colors;
	}
	
	/**
	 * The listener is attached in getView, so cells that are already bound keep the previous
	 * listener until they are bound again.
	 */
	public void setClickListener(View.OnClickListener listener){
		this.clickListener = listener;
	}
	
	@Override
	public int getCount() {
		return colors == null ? 0 :colors.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position. The bean for a row is reached through the cell's keyed
		// tag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColorViewHolder holder;
		if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_detail_color, null);
            holder = new ColorViewHolder(convertView);
            // The plain tag holds the view holder and the keyed tag holds the bean, so the two
            // never overwrite each other.
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }
		GoodsParamValueBean bean = colors.get(position);
        ImageLoader.getInstance().displayImage(bean.colorImg,holder.image,displayOptions);
        // setTag(int, Object) needs a resource id as its key, which is why the layout id is used
        // here.
        convertView.setTag(R.layout.item_goods_detail_color,bean);
        convertView.setOnClickListener(clickListener);
        return convertView;
	}

    private static class ColorViewHolder {
        ImageView image;

        public ColorViewHolder(View v) {
        	image = (ImageView) v.findViewById(R.id.color_img);
        }
    }
}
