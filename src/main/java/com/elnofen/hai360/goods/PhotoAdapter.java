/*
 * Supplies a Gallery with one screen-wide image per GoodsParamsMapBean, loading each bean's
 * paiyunimg through the shared ImageLoader. The list is set through setItems or the public field,
 * which store the reference handed in. Nothing here notifies the view of changes.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.bean.GoodsParamsMapBean;

import java.util.ArrayList;

/**
 * 商品图片浏览适配器
 */
public class PhotoAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions imageOptions;
    /**
     * 数据源
     */
    public ArrayList<GoodsParamsMapBean> items;

    /**
     * 通过context来获取相应资源
     *
     * @param context
     */
    public PhotoAdapter(Context context) {
        this.context = context;
        // The same placeholder covers loading, an empty URL and a failed load, and images are
        // cached in memory and on disc.
        imageOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_icon_category_tj)
                .showImageForEmptyUri(R.drawable.default_icon_category_tj)
                .showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();
    }

    @Override
    public int getCount() {
        // Both getCount and getItemCount give 0 for a null or empty list.
        if (items == null || items.size() == 0)
            return 0;

        return items.size();
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this throws if items was never set.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_detail, null);
            holder = new PhotoViewHolder(convertView);
            // Layout params are set only on inflation, so a recycled view keeps its width equal to
            // the screen's short side.
            convertView.setLayoutParams(new Gallery.LayoutParams(App.getScreenShortSide(), ViewGroup.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        GoodsParamsMapBean mapBean = items.get(position);
        // A recycled view gets the new URL and shows the placeholder until that image is ready.
        ImageLoader.getInstance().displayImage(mapBean.paiyunimg, holder.imageView, imageOptions, AppCleaner.getImageLoadingListener());

        return convertView;
    }

    private static final class PhotoViewHolder {
        ImageView imageView;

        public PhotoViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.gesture_img_view);
        }
    }

    public void setItems(ArrayList<GoodsParamsMapBean> goodsParamsMapBeens) {
        items = goodsParamsMapBeens;
    }
}
