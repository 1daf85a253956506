/*
 * Backs a coupon picker list from a shared list of CouponBean, drawing each row through a cached
 * ViewHolder from the bean's checked, discount-type, usability and text fields. Selection lives in
 * each bean's isChecked flag, and toggleChecked applies the picking rules that getView then shows
 * as the flag icon. The list is held by reference, so addCoupon, setCoupons and toggleChecked
 * change what getCount and getView read. None of them call notifyDataSetChanged, so callers must
 * do that themselves.
 */
package com.elnofen.hai360.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.CouponBean;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {

	private Context context;
	/**
	 * May be null until set; getCount treats null as empty and addCoupon creates the list on
	 * demand, but getCoupon, toggleChecked and getView assume it is non-null.
	 */
	private ArrayList<CouponBean> coupons;

	@Override
	public Object getItem(int position) {
		return getCoupon(position);
	}

	public CouponAdapter(
			Context context, 
			ArrayList<CouponBean> coupons
		) {
		this.context = context;
		this.coupons = coupons;
	}
	public void addCoupon(CouponBean coupon){
		if(coupons == null){
			coupons = new ArrayList<CouponBean>();
		}
		// Inserting at index 0 puts the newest coupon first and moves every existing coupon one
		// position down, so any saved positions become stale.
		coupons.add(0, coupon);
	}
	/**
	 * A coupon whose type is not TYPE_SHOPER is exclusive: toggling it flips it and clears every
	 * other coupon. A TYPE_SHOPER coupon clears all non-shoper coupons and any other coupon with
	 * the same imid. Example with A(shoper, imid 5), B(shoper, imid 5), C(shoper, imid 7),
	 * D(other): toggling 0 checks A and clears B and D, and C is left as it was. Toggling 3 then
	 * checks D and clears A, B and C. The value -1 does nothing, and any other out-of-range index
	 * throws.
	 */
	public void toggleChecked(int tagPos) {
		if(tagPos != -1 ){ 
			CouponBean couponBean = coupons.get(tagPos);
			for (int i = 0; i < coupons.size(); i++) {
				if(couponBean.type != CouponBean.TYPE_SHOPER){
					if(i == tagPos){
						coupons.get(i).isChecked = !coupons.get(i).isChecked;
					}else{
						coupons.get(i).isChecked = false;
					}
				}else{
					if(coupons.get(i).type != CouponBean.TYPE_SHOPER){
						coupons.get(i).isChecked = false;
					}
					if(i == tagPos){
						coupons.get(i).isChecked = !coupons.get(i).isChecked;
					}else{
						if(coupons.get(i).imid == couponBean.imid){
							coupons.get(i).isChecked = false;
						}
					}
				}
			}
		}
		
	}
	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	public ArrayList<CouponBean> getCoupons() {
		return coupons;
	}

	public void setCoupons(ArrayList<CouponBean> coupons) {
		this.coupons = coupons;
	}

	public CouponBean getCoupon(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout params on the row's root element are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_seletor, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled view that has no ViewHolder tag gets a new holder bound to it rather than
			// being cast.
			if (convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
		}
		CouponBean vo = coupons.get(position);
		if(vo.isChecked){
			viewHolder.flagView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE, unlike GONE, keeps the flag's space, so toggling a row does not shift its
			// layout.
			viewHolder.flagView.setVisibility(View.INVISIBLE);
		}
		
		// Discount coupons show the discount unit label in place of the normal unit label.
		if(vo.discountGroupType == CouponBean.TYPE_DSCOUNT){//打折券
			viewHolder.unitView.setVisibility(View.GONE);
			viewHolder.discountUnitView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.unitView.setVisibility(View.VISIBLE);
			viewHolder.discountUnitView.setVisibility(View.GONE);
		}
		// An unusable coupon (useable == 0) gets a visible shade over it.
		if(vo.useable == 0){
			viewHolder.shadeView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.shadeView.setVisibility(View.GONE);
		}
		// Returning true consumes every touch that reaches the shade, so touches on a visible
		// shade go no further.
		viewHolder.shadeView.setOnTouchListener(new View.OnTouchListener() {
	    	
	    	@Override
	    	public boolean onTouch(View v, MotionEvent event) {
	    		return true;
	    	}
	    });
		
		viewHolder.priceView.setText("" + vo.value);
		viewHolder.startTimeView.setText(vo.startTime);
		viewHolder.endTimeView.setText(vo.expiredTime);
		viewHolder.nameView.setText(vo.name);
		viewHolder.descView.setText(vo.useDesc);
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only once per inflated row.
	 */
	private static final class ViewHolder {
		TextView priceView;
		TextView nameView;
		TextView unitView;
		TextView discountUnitView;
		TextView descView;
		View shadeView;

		TextView startTimeView;
		TextView endTimeView;
		ImageView flagView;

		public ViewHolder(View convertView) {
			unitView = (TextView) convertView.findViewById(R.id.coupon_unit);
			discountUnitView = (TextView) convertView.findViewById(R.id.coupon_discount_unit);
			priceView = (TextView) convertView.findViewById(R.id.coupon_price);
			nameView = (TextView) convertView.findViewById(R.id.coupon_name);
			startTimeView =  (TextView) convertView.findViewById(R.id.coupon_start_time);
			endTimeView =  (TextView) convertView.findViewById(R.id.coupon_end_time);
			flagView =  (ImageView) convertView.findViewById(R.id.coupon_flag);
			descView =  (TextView) convertView.findViewById(R.id.coupon_desc);
			shadeView =  convertView.findViewById(R.id.unable_shade);
		}

	}
}
