/*
 * Shows saved store items in a list, two to a row. setStores groups the beans into pairs, getView
 * binds one pair per row, and bindStore fills one half-row with title, image, stock state and
 * price change. Each half-row's detail view carries its StoreBean as a tag and shares one click
 * listener, which opens the goods detail screen.
 */
package com.elnofen.hai360.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.AdCollectGoodsGroupBean;
import com.elnofen.hai360.bean.StoreBean;

import java.util.ArrayList;

public class StoreAdapter extends BaseImageAdapter {
	
	/**
	 * Each entry is an ArrayList of one or two StoreBeans; getView casts every entry to that type.
	 */
	private ArrayList<Object> items = new ArrayList<Object>();
    /**
     * The default category icon is used while loading, for an empty URL and on failure. Images are
     * cached in memory and on disc.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.default_icon_category)
        .showImageForEmptyUri(R.drawable.default_icon_category)
        .showImageOnFail(R.drawable.default_icon_category)
        .cacheInMemory()
        .cacheOnDisc()
        .build();
    /**
     * One listener is shared by all rows; it finds the clicked item through the StoreBean stored
     * in the view's tag.
     */
    private View.OnClickListener itemClickListener = new StoreItemClickListener(this);
    Context context;
    
	public StoreAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Rebuilds items as rows of two. For example, 5 beans become [0,1], [2,3], [4]. A null or
	 * empty list leaves the current rows unchanged. Because i steps by 2, i % 2 is always 0 and i
	 * is always below size here. The caller must refresh the list afterwards.
	 */
	public void setStores(ArrayList<StoreBean> beans) {
    	if (beans != null && beans.size() > 0) {
    		if (items != null && items.size() > 0) {
    			items.clear();
    		}
    		for (int i = 0; i < beans.size(); i += 2) {
    			if (i % 2 == 0) {
    				ArrayList<StoreBean> goodsBeans = new ArrayList<StoreBean>();
    				if (i < beans.size()) {
    					goodsBeans.add(beans.get(i));
    				}
    				if (i + 1 < beans.size()) {
    					goodsBeans.add(beans.get(i + 1));
    				}
    				items.add(goodsBeans);
    			}
    		}
    	}
    }
	
	@Override
    public int getCount() {
		return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public boolean isEnabled(int position) {
        // A row whose entry is an AdCollectGoodsGroupBean reports disabled; all other rows follow
        // the base adapter.
        return items.get(position) instanceof AdCollectGoodsGroupBean ? false : super.isEnabled(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
	@SuppressWarnings("unchecked")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    StoreViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is read from the view's tag.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
        	viewHolder = new StoreViewHolder(convertView);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (StoreViewHolder) convertView.getTag();
        }
        
        viewHolder.itemLayout.setVisibility(View.VISIBLE);
		ArrayList<StoreBean> storeBeans = (ArrayList<StoreBean>)items.get(position);
		if (storeBeans != null && storeBeans.size() > 0) {
			bindStore(viewHolder.goodsIcon1, viewHolder.goodsTitle1, viewHolder.goodsPrice1, viewHolder.goodsChinaPrice1, viewHolder.toDetail1,
				viewHolder.goodsNil1, viewHolder.priceIcon1, viewHolder.goodsInfo1, viewHolder.priceLayout1, storeBeans.get(0));
			// A row with one bean keeps its second half INVISIBLE rather than GONE, so the first
			// half keeps its width. VISIBLE is set again for full rows because views are recycled.
			if (storeBeans.size() == 2) {
				viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
				bindStore(viewHolder.goodsIcon2, viewHolder.goodsTitle2, viewHolder.goodsPrice2, viewHolder.goodsChinaPrice2, viewHolder.toDetail2,
					viewHolder.goodsNil2, viewHolder.priceIcon2, viewHolder.goodsInfo2, viewHolder.priceLayout2, storeBeans.get(1));
			} else {
				viewHolder.secondItemLayout.setVisibility(View.INVISIBLE);
			}
		}
        return convertView;
    }
	
	/**
	 * Binds one half-row. It sets the click tag, the out-of-stock marker, the title, the image and
	 * the final price, then picks one of three price-change displays. Every branch sets each
	 * optional view's visibility, because the same views are reused for other beans.
	 */
	public void bindStore(ImageView goodsIcon, TextView goodsTitle, TextView goodsPrice, TextView goodsChinaPrice, View toDetail,
		View goodsNil, ImageView priceIcon, TextView goodsInfo, LinearLayout priceLayout, StoreBean storeBean) {
		toDetail.setOnClickListener(itemClickListener);
		toDetail.setTag(storeBean);
		
		// The out-of-stock marker shows only when storeNum is 0.
		goodsNil.setVisibility(storeBean.storeNum == 0 ? View.VISIBLE : View.GONE);
		// cnTitle is used when it is not empty, and title is the fallback.
		if (storeBean.cnTitle != null && storeBean.cnTitle.length() > 0) {
			goodsTitle.setText(storeBean.cnTitle);
		} else {
			goodsTitle.setText(storeBean.title);
		}
		ImageLoader.getInstance().displayImage(storeBean.mainImg, goodsIcon, imageOptions, AppCleaner.getLoadingListener());
		
		goodsPrice.setText(context.getString(R.string.money_china) + storeBean.rmbFinalPrice);
		// An item that is out of stock or no longer valid shows only the info text. The early
		// return skips the price-change display completely.
		if (storeBean.storeNum == 0 || !storeBean.isValid) {	//无货了或者失效了
			priceLayout.setVisibility(View.GONE);
			goodsChinaPrice.setVisibility(View.GONE);
			priceIcon.setVisibility(View.GONE);
			goodsInfo.setVisibility(View.VISIBLE);
			return;
		}
		
		// The (int) cast drops any fraction of the difference. For example, 120.5 − 99.9 = 20.6
		// shows as ￥20, marked as a drop. A difference of 0.6 becomes 0 and is treated as
		// unchanged.
		int diff = (int)(storeBean.storePrice - storeBean.rmbFinalPrice);
		if (diff > 0) {		//降价
			goodsChinaPrice.setText("￥" + diff);
			goodsChinaPrice.setTextColor(context.getResources().getColor(R.color.font_red));
			goodsChinaPrice.setVisibility(View.VISIBLE);
			goodsChinaPrice.setBackgroundResource(R.drawable.store_down_price);
			priceIcon.setVisibility(View.VISIBLE);
			priceIcon.setImageResource(R.drawable.store_down);
			goodsInfo.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
		} else if (diff < 0) {	//涨价
			// The rise is shown as a positive amount. For example, a diff of -15 is shown as ￥15,
			// with the green up marker.
			goodsChinaPrice.setText("￥" + Math.abs(diff));
			goodsChinaPrice.setTextColor(context.getResources().getColor(R.color.font_green));
			goodsChinaPrice.setVisibility(View.VISIBLE);
			goodsChinaPrice.setBackgroundResource(R.drawable.store_up_price);
			priceIcon.setVisibility(View.VISIBLE);
			priceIcon.setImageResource(R.drawable.store_up);
			goodsInfo.setVisibility(View.GONE);
			priceLayout.setVisibility(View.VISIBLE);
		} else {		//价格不变
			// Invalid items returned earlier, so isValid is true here and the price layout ends up
			// GONE.
			priceLayout.setVisibility((storeBean.isValid) ? View.GONE : View.VISIBLE);
			goodsChinaPrice.setVisibility(View.GONE);
			priceIcon.setVisibility(View.GONE);
			goodsInfo.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Caches the views of one item_store row: one set of fields for the left item (suffix 1) and
	 * one for the right item (suffix 2). It is stored as the row's tag.
	 */
	private static final class StoreViewHolder {
		ImageView goodsIcon1;
        TextView goodsTitle1, goodsPrice1, goodsChinaPrice1;
        View toDetail1;
        View goodsNil1;
        ImageView priceIcon1;
        TextView goodsInfo1;
        LinearLayout priceLayout1;
        
		ImageView goodsIcon2;
        TextView goodsTitle2, goodsPrice2, goodsChinaPrice2;
        View toDetail2;
        View goodsNil2, secondItemLayout;
        ImageView priceIcon2;
        TextView goodsInfo2;
        LinearLayout priceLayout2;
		TextView titleView;
		LinearLayout itemLayout;
		
		public StoreViewHolder(View row) {
			goodsIcon1 = (ImageView)(row.findViewById(R.id.goods_icon1));
            goodsTitle1 = (TextView)(row.findViewById(R.id.goods_title1));
            goodsPrice1 = (TextView)(row.findViewById(R.id.goods_price1));
            goodsChinaPrice1 = (TextView)row.findViewById(R.id.goods_price_china1);
            toDetail1 = row.findViewById(R.id.to_detail1);
            goodsNil1 = row.findViewById(R.id.goods_nil1);
            priceIcon1 = (ImageView)(row.findViewById(R.id.img_price1));
            goodsInfo1 = (TextView)(row.findViewById(R.id.goods_info1));
            priceLayout1 = (LinearLayout)(row.findViewById(R.id.view_price1));
            
            goodsIcon2 = (ImageView)(row.findViewById(R.id.goods_icon2));
            goodsTitle2 = (TextView)(row.findViewById(R.id.goods_title2));
            goodsPrice2 = (TextView)(row.findViewById(R.id.goods_price2));
            goodsChinaPrice2 = (TextView)row.findViewById(R.id.goods_price_china2);
            toDetail2 = row.findViewById(R.id.to_detail2);
            goodsNil2 = row.findViewById(R.id.goods_nil2);
            secondItemLayout = row.findViewById(R.id.view2);
            priceIcon2 = (ImageView)(row.findViewById(R.id.img_price2));
            goodsInfo2 = (TextView)(row.findViewById(R.id.goods_info2));
            priceLayout2 = (LinearLayout)(row.findViewById(R.id.view_price2));
            titleView = (TextView)row.findViewById(R.id.title);
            itemLayout = (LinearLayout)row.findViewById(R.id.linear2);
            
		}
	}
}
