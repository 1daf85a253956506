/*
 * Fills a ListView with coupon rows. Each row's colours and used/expired badge come from one
 * list-wide status, and its unit sign comes from the coupon's type. Rows are inflated once and
 * reused through a view holder kept in the row's tag, so getView must set every changing attribute
 * on every call. A price is turned into text and trimmed of trailing decimal zeros by formatPrice
 * before it is shown.
 */
package com.elnofen.hai360.user;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.CouponBean;

import java.util.ArrayList;

public class CouponListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * This holds the caller's list itself, so later changes to that list appear here once the view
	 * is refreshed.
	 */
	private ArrayList<CouponBean> coupons;
	/**
	 * Applies to every row at once. 0 means valid, 1 means used and any other value means expired,
	 * which lines up with OrderType's STATUS_ constants.
	 */
	private int status;
	
	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

    public CouponListAdapter(Context context, ArrayList<CouponBean> coupons) {
    	this.context = context;
    	this.coupons = coupons;
    }
    
    /**
     * Only later getView calls use the new value, so the caller has to refresh the list to repaint
     * rows already shown.
     */
    public void setStatus(int status) {
    	this.status = status;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getCoupon does not check for null and expects an index
        // below getCount.
        return coupons == null ? 0 : coupons.size();
    }
    
    public CouponBean getCoupon(int index) {
    	return coupons.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder viewHolder = null;
        // With no recycled row, inflate a new one and cache its child views in a holder, so reused
        // rows skip the findViewById lookups.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_new, null);
        	viewHolder = new CouponViewHolder(convertView);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (CouponViewHolder) convertView.getTag();
        }
        
        CouponBean coupon = getCoupon(position);
        // Both branches set flagImage's visibility because a recycled row may still carry the
        // other status's setting.
        if (status == 0) {
    	    viewHolder.flagImage.setVisibility(View.GONE);
    	    viewHolder.backgroundView.setBackgroundColor(Color.parseColor("#cd2d5b"));
    	    viewHolder.statusView.setVisibility(View.GONE);
	    } else {
	    	viewHolder.flagImage.setVisibility(View.VISIBLE);
	    	viewHolder.backgroundView.setBackgroundColor(Color.parseColor("#b5b5b5"));
	    	if (status == 1) {
	    		viewHolder.flagImage.setImageResource(R.drawable.img_coupon_used);
	    		viewHolder.flagText.setText("已使用");
	    		viewHolder.flagText.setTextColor(Color.parseColor("#34b577"));
	    	} else {
	    		viewHolder.flagImage.setImageResource(R.drawable.img_coupon_experied);
	    		viewHolder.flagText.setText("已过期");
	    		viewHolder.flagText.setTextColor(Color.parseColor("#ec3c3d"));
	    	}
	    }
        
        // Discount-type coupons show the discount unit in place of the currency unit, and other
        // types do the reverse. Both are set each time so recycling cannot leave both showing.
        if (coupon.discountGroupType == CouponBean.TYPE_DSCOUNT) {
        	viewHolder.unitView.setVisibility(View.GONE);
        	viewHolder.discountUnitView.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.unitView.setVisibility(View.VISIBLE);
        	viewHolder.discountUnitView.setVisibility(View.GONE);
        }
        // The value is first made into a string by concatenation, then trimmed. For example, 20.50
        // becomes "20.5".
        viewHolder.priceView.setText(formatPrice("" + coupon.value));
        viewHolder.nameView.setText(coupon.name);
        viewHolder.descView.setText(coupon.useDesc);
	    // The start and expiry times are joined by 至 ("to").
	    viewHolder.timeView.setText(coupon.startTime + "至" + coupon.expiredTime);
        return convertView;
    }
	
	public String formatPrice(String price) {		//去掉最后多余的0
		String returnValue = price;
		// The trimming runs only when a dot appears after the first character. For example,
		// "12.50" → "12.5" and "12.00" → "12." → "12". Meanwhile "100" and ".50" come back
		// unchanged, so zeros in a whole number are kept.
		return (returnValue.indexOf(".") > 0) ? returnValue.replaceAll("0+?$", "").replaceAll("[.]$", "") : returnValue;
	}
		
	/**
	 * Caches the child views of one item_coupon_new row. It is created once per inflated row and
	 * stored as that row's tag.
	 */
	private static final class CouponViewHolder {
        TextView unitView, discountUnitView, priceView, nameView, timeView;
        ImageView flagImage;
        TextView descView;
        View backgroundView;
        TextView flagText;
        View statusView;
		
		public CouponViewHolder(View row) {
			unitView = (TextView)(row.findViewById(R.id.coupon_unit));
			discountUnitView = (TextView)(row.findViewById(R.id.coupon_discount_unit));
            priceView = (TextView)(row.findViewById(R.id.coupon_price));
            nameView = (TextView)(row.findViewById(R.id.coupon_name));
            timeView = (TextView)(row.findViewById(R.id.coupon_time));
            flagImage = (ImageView)(row.findViewById(R.id.coupon_flag));
            descView = (TextView)(row.findViewById(R.id.coupon_desc));
            backgroundView = row.findViewById(R.id.layout_coupon_bg);
            flagText = (TextView)row.findViewById(R.id.coupon_flag_text);
            statusView = row.findViewById(R.id.layout_coupon_status);
        }
	}
}
