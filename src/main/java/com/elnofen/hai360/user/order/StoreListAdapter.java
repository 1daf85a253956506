/*
 * Shows goods items two to a row in a list view. setStores packs the incoming StoreBean list into
 * inner lists of up to two items, and getView binds each half of an item_store row through
 * bindStoreItem. The shared StoreItemClickListener then opens the detail screen using the
 * StoreBean that bindStoreItem placed in the clicked view's tag. Images load through ImageLoader
 * with one placeholder for pending, empty and failed loads, cached in memory and on disc.
 */
package com.elnofen.hai360.user.order;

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

public class StoreListAdapter extends BaseImageAdapter {
	
	/**
	 * Holds one inner ArrayList of StoreBean per row; the element type is Object, so getView casts
	 * each entry back.
	 */
	private ArrayList<Object> stores = new ArrayList<Object>();
	/**
	 * Package-private so StoreItemClickListener can build intents and start activities from it.
	 */
	Context context;
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
    .showStubImage(R.drawable.default_icon_category)
    .showImageForEmptyUri(R.drawable.default_icon_category)
    .showImageOnFail(R.drawable.default_icon_category)
    .cacheInMemory()
    .cacheOnDisc().build();
    /**
     * One listener instance serves every item; it tells items apart by the StoreBean in the
     * clicked view's tag, not by position.
     */
    private View.OnClickListener itemClickListener = new StoreItemClickListener(this);

	public StoreListAdapter (Context context)
	{
		this.context = context;
	} 
	
    // groups the stores into rows of two
    @SuppressWarnings("unchecked")
	public void setStores (ArrayList<StoreBean> list)
    {
        // Only a non-null list clears the old rows, so passing null keeps the current rows while
        // an empty list empties the adapter.
        if(null!=list && stores!=null&&stores.size()>0){
            stores.clear();
        }
        if(null!=list && list.size() > 0) {
            // i steps by two, so each pass builds one row from items i and i+1 and leaves out the
            // second slot when i+1 runs past the end. Example: five items give rows [0, 1], [2, 3]
            // and [4]. The list view is not notified here.
            for(int i=0;i<list.size();i=i+2)
            {
                if(i%2==0){
                    ArrayList<StoreBean> storeIndexs=new ArrayList<StoreBean>();
                    if(i<list.size()){
                        storeIndexs.add(list.get(i));
                    }
                    if(i+1<list.size()){
                        storeIndexs.add(list.get(i+1));
					}
                    stores.add(storeIndexs);
                }
            }
        }
    }
	
	@Override
	public int getCount() {
		return stores == null ? 0 : stores.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; row contents are read from stores inside getView.
		return null;
	}
	
	@Override
	public boolean isEnabled(int position) {
		
		return stores.get(position) instanceof AdCollectGoodsGroupBean?false:super.isEnabled(position);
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
        
    /**
     * Caches both halves of an item_store row: the fields ending in 1 serve the first item, and
     * those ending in 2, plus view2, serve the second.
     */
    private static final class StoreViewHolder {
        ImageView goodsIcon1;
        TextView goodsTitle1;
        TextView goodsPrice1;
        TextView goodsPriceChina1;
        View toDetail1;
        View goodsNil1;
        ImageView imgPrice1;
        TextView goodsInfo1;
        LinearLayout viewPrice1;
        
        ImageView goodsIcon2;
        TextView goodsTitle2;
        TextView goodsPrice2;
        TextView goodsPriceChina2;
        View toDetail2;
        View goodsNil2;
        View view2;
        ImageView imgPrice2;
        LinearLayout viewPrice2;
        TextView titleLabel;
        TextView goodsInfo2;
        LinearLayout linear2;

        public StoreViewHolder(View view) {
            goodsIcon1 = (ImageView) view.findViewById(R.id.goods_icon1);
            goodsTitle1 = (TextView) view.findViewById(R.id.goods_title1);
            goodsPrice1 = (TextView) view.findViewById(R.id.goods_price1);
            goodsPriceChina1 = (TextView) view.findViewById(R.id.goods_price_china1);
            toDetail1 = view.findViewById(R.id.to_detail1);
            goodsNil1 = view.findViewById(R.id.goods_nil1);
            imgPrice1 = (ImageView) view.findViewById(R.id.img_price1);
            goodsInfo1 = (TextView) view.findViewById(R.id.goods_info1);
            viewPrice1 = (LinearLayout) view.findViewById(R.id.view_price1);
            
            goodsIcon2 = (ImageView) view.findViewById(R.id.goods_icon2);
            goodsTitle2 = (TextView) view.findViewById(R.id.goods_title2);
            goodsPrice2 = (TextView) view.findViewById(R.id.goods_price2);
            goodsPriceChina2 = (TextView) view.findViewById(R.id.goods_price_china2);
            toDetail2 = view.findViewById(R.id.to_detail2);
            goodsNil2 = view.findViewById(R.id.goods_nil2);
            view2 = view.findViewById(R.id.view2);
            imgPrice2 = (ImageView) view.findViewById(R.id.img_price2);
            goodsInfo2 = (TextView)view.findViewById(R.id.goods_info2);
            viewPrice2 = (LinearLayout) view.findViewById(R.id.view_price2);
            titleLabel = (TextView)view.findViewById(R.id.title);
            linear2=(LinearLayout)view.findViewById(R.id.linear2) ;
        }
    }

    @SuppressWarnings("unchecked")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	StoreViewHolder h;
        if(convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_store, null);
        	h = new StoreViewHolder(convertView);
            convertView.setTag(h);
        } else {
        	h = (StoreViewHolder) convertView.getTag();
        }
        // Reset on every bind so a recycled row shows linear2 whatever its earlier state.
        h.linear2.setVisibility(View.VISIBLE);
        ArrayList<StoreBean> storeTwo = (ArrayList<StoreBean>) stores.get(position);
        // An empty row is returned without binding either half.
        if(null == storeTwo || storeTwo.size() <= 0) return convertView;
        bindStoreItem(h.goodsIcon1, h.goodsTitle1, h.goodsPrice1, h.goodsPriceChina1, 
        		h.toDetail1, h.goodsNil1, h.imgPrice1, h.goodsInfo1, h.viewPrice1, storeTwo.get(0));
        // A row with only one item, such as the last row of an odd-sized list, hides view2 with
        // INVISIBLE, so the row keeps its layout space.
        if(storeTwo.size() == 2) {
        	h.view2.setVisibility(View.VISIBLE);
        bindStoreItem(h.goodsIcon2, h.goodsTitle2, h.goodsPrice2, h.goodsPriceChina2, 
        		h.toDetail2, h.goodsNil2,h.imgPrice2, h.goodsInfo2, h.viewPrice2, storeTwo.get(1));
        } else {
            h.view2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

	/**
	 * Fills one half of a row from a StoreBean. The detail view carries the bean in its tag for
	 * the click listener, the title prefers cnTitle when it is non-empty, and price_china always
	 * shows money_china followed by rmbFinalPrice. Items with storeNum 0 or isValid false hide the
	 * price row and show info. For the rest, the gap between storePrice and rmbFinalPrice selects
	 * a red down badge, a green up badge or no badge.
	 */
	public void bindStoreItem(ImageView icon, TextView title, 
			TextView price, TextView price_china,
			View detail, View nil, ImageView priceImg, TextView info, 
			LinearLayout price_layout,
			StoreBean store) {
        detail.setOnClickListener(itemClickListener);
        nil.setVisibility(store.storeNum==0?View.VISIBLE:View.GONE);
        detail.setTag(store);
        if(store.cnTitle!=null&&store.cnTitle.length()>0) title.setText(store.cnTitle);
        else title.setText(store.title);
        ImageLoader.getInstance().displayImage(store.mainImg, icon, displayOptions, AppCleaner.getImageLoadingListener());
        price_china.setText(context.getString(R.string.money_china) + store.rmbFinalPrice);
        if(store.storeNum == 0 || !store.isValid) {
        	price_layout.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
            priceImg.setVisibility(View.GONE);
            info.setVisibility(View.VISIBLE);
        } else {
            // The cast drops any fraction toward zero. For example, storePrice 120.5 and
            // rmbFinalPrice 100 give span 20, shown as ￥20 in red with the down icon, while a gap
            // of 0.6 gives 0 and falls to the last branch.
            int span = (int)(store.storePrice - store.rmbFinalPrice);
            if(span > 0) {
                price.setText("￥" + span);
                price.setTextColor(context.getResources().getColor(R.color.font_red));
                price.setVisibility(View.VISIBLE);
                price.setBackgroundResource(R.drawable.store_down_price);
                priceImg.setVisibility(View.VISIBLE);
                priceImg.setImageResource(R.drawable.store_down);
                info.setVisibility(View.GONE);
                price_layout.setVisibility(View.VISIBLE);
            } else if(span < 0) {
            	price.setText("￥" + Math.abs(span));
                price.setTextColor(context.getResources().getColor(R.color.font_green));
                price.setVisibility(View.VISIBLE);
                price.setBackgroundResource(R.drawable.store_up_price);
                priceImg.setVisibility(View.VISIBLE);
                priceImg.setImageResource(R.drawable.store_up);
                info.setVisibility(View.GONE);
                price_layout.setVisibility(View.VISIBLE);
            } else {
                // This branch runs only when storeNum is non-zero and isValid is true, so both
                // price_layout and info end up GONE here.
                price_layout.setVisibility(store.isValid ? View.GONE : View.VISIBLE);
                price.setVisibility(View.GONE);
                priceImg.setVisibility(View.GONE);
                info.setVisibility(store.storeNum==0?View.VISIBLE:View.GONE);
            }
        }
	}
	
}
