/*
 * Backs the expandable order list built from a shopping cart. Each ShoppingcartOrderBean is a
 * group showing its merchant and post-coupon total. Each group has one child per goods item and a
 * final freight child with costs, points and an editable remark. Remarks live on the beans and can
 * be loaded from or exported to JSON keyed by each order's iMid. Tapping a remark calls the
 * listener given to setRemarkClickListener, which finds the group through a tag on the remark
 * view.
 */
package com.elnofen.hai360.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.ShoppingcartGoodsBean;
import com.elnofen.hai360.bean.ShoppingcartOrderBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingcartOrderAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The caller's list itself, not a copy, so the caller's later changes appear on the next
	 * redraw.
	 */
	private ArrayList<ShoppingcartOrderBean> orders;
	private View.OnClickListener itemClickListener;
	public int selectedIndex;
	public String remarkText;
	private View.OnClickListener remarkClickListener;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getShoppingcartGoods(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getShoppingcartOrder(groupPosition);
	}
	
	/**
	 * Freight rows already drawn keep their old listener until they are drawn again.
	 */
	public void setRemarkClickListener(View.OnClickListener listener) {
	    this.remarkClickListener = listener;
	}
	
	/**
	 * Each order takes the value stored under String.valueOf(iMid). getString throws when a key is
	 * absent, and the catch then ends the loop, so that order and the ones after it keep their
	 * remark. A null remarks object or an empty list changes nothing.
	 */
	public void setRemarks(JSONObject remarks) {
	    try {
	        if (remarks != null && orders != null && !orders.isEmpty()) {
	            for (ShoppingcartOrderBean orderBean : orders) {
	                orderBean.setRemark(remarks.getString(String.valueOf(orderBean.iMid)));
	            }
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	}
	
	/**
	 * Builds the reverse mapping; for example, orders with iMid 12 and 15 give {"12": remark,
	 * "15": remark}. Returns null when orders is null or empty.
	 */
	public JSONObject getRemarksJson() {
	    try {
	        if (orders != null && !orders.isEmpty()) {
	            JSONObject remarks = new JSONObject();
	            for (ShoppingcartOrderBean orderBean : orders) {
	                remarks.put(String.valueOf(orderBean.iMid), orderBean.getRemark());
	            }
	            return remarks;
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	    return null;
	}

	public ShoppingcartOrderAdapter(Context context,
			ArrayList<ShoppingcartOrderBean> orders,
			View.OnClickListener itemClickListener) {
		this.context = context;
		this.orders = orders;
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Only the reference is replaced; the list must still be told to redraw.
	 */
	public void setOrders(ArrayList<ShoppingcartOrderBean> orders) {
		this.orders = orders;
	}

	public ShoppingcartGoodsBean getShoppingcartGoods(int groupPosition,
			int childPosition) {
		return orders.get(groupPosition).shoppingcartGoodsBeans
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: 3 goods give 4 children, with goods at 0 to 2 and freight at 3; there is no
		// footer group here.
		return orders.get(groupPosition).shoppingcartGoodsBeans.size() + 1;
	}

	public ShoppingcartOrderBean getShoppingcartOrder(int groupPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return orders.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	private static final int ITEM_TYPE_ORDER = 0;

	@Override
	public int getGroupType(int groupPosition) {
		// Every group uses the merchant header layout, so a recycled header always has a
		// MerchantViewHolder tag.
		return ITEM_TYPE_ORDER;
	}

	@Override
	public int getGroupTypeCount() {
		return 1;
	}

	private static final class MerchantViewHolder {
		TextView merchantName;
		TextView merchantPrice;
		View orderListTitle;
		TextView splitBillTip;
		ImageView merchantArrow;
		View dividerMerchant;

		public MerchantViewHolder(View itemView) {
		    orderListTitle = itemView.findViewById(R.id.order_list_title);
		    splitBillTip = (TextView) itemView.findViewById(R.id.split_bill_tip);
			merchantName = (TextView) itemView.findViewById(R.id.merchant_name);
			merchantPrice = (TextView) itemView
					.findViewById(R.id.merchant_price);
			merchantArrow = (ImageView) itemView
					.findViewById(R.id.merchant_arrow);
			dividerMerchant = itemView.findViewById(R.id.divider_merchant);
		}
	}

	private static final class GoodsViewHolder {
		TextView goodsName;
		TextView goodsPrice;
		TextView goodsParams;
		TextView goodsNum;

		public GoodsViewHolder(View itemView) {
			goodsName = (TextView) itemView.findViewById(R.id.goods_name);
			goodsPrice = (TextView) itemView.findViewById(R.id.goods_price);
			goodsParams = (TextView) itemView.findViewById(R.id.goods_params);
			goodsNum = (TextView) itemView.findViewById(R.id.goods_num);
		}
	}

	private static final class FreightViewHolder {
		TextView weight;
		TextView freight;
		TextView taxPrice;
		TextView couponAmount;
		TextView totalCost;
		TextView sendPoint;
		TextView orderRemark;

		View orderDivider;
		View sendPointDivider;
		View remarkDivider;
		View sendPointContainer;
		View orderDesc;

		public FreightViewHolder(View itemView) {
			freight = (TextView) itemView.findViewById(R.id.order_freight);
			taxPrice = (TextView) itemView.findViewById(R.id.order_tax_price);
			weight = (TextView) itemView.findViewById(R.id.order_weight);
			couponAmount = (TextView) itemView.findViewById(R.id.coupon_amount);
			totalCost = (TextView) itemView
					.findViewById(R.id.total_cost_rmb_amount);
			sendPointContainer = itemView.findViewById(R.id.send_point_con);
			orderDesc = itemView.findViewById(R.id.order_desc);
			sendPointDivider = itemView
					.findViewById(R.id.send_point_diliver_line);
			remarkDivider = itemView.findViewById(R.id.remark_diliver_line);
			sendPoint = (TextView) itemView.findViewById(R.id.send_point);
			orderRemark = (TextView) itemView.findViewById(R.id.order_remark);
			orderDivider = itemView.findViewById(R.id.order_divider);
		}
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Both child layouts are inflated anew on each call and convertView is ignored, so a
		// recycled row of the other layout never gets the wrong holder.
		if (!isLastChild) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_goods, null);
			GoodsViewHolder goodsViewHolder = new GoodsViewHolder(convertView);
			convertView.setTag(goodsViewHolder);
			ShoppingcartGoodsBean orderGoodsBean = getShoppingcartGoods(
					groupPosition, childPosition);
			goodsViewHolder.goodsName.setText(orderGoodsBean.name);
			goodsViewHolder
					.goodsPrice.setText("￥" + orderGoodsBean.sellPriceRmb);
			goodsViewHolder.goodsParams.setText(orderGoodsBean.params);
			goodsViewHolder.goodsNum.setText("x" + orderGoodsBean.count);
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_freight, null);
			FreightViewHolder freightViewHolder = new FreightViewHolder(
					convertView);
			convertView.setTag(freightViewHolder);
			ShoppingcartOrderBean orderBean = getShoppingcartOrder(groupPosition);
			freightViewHolder.weight.setText("(" + orderBean.weight + "kg)");
			freightViewHolder.freight.setText("￥" + orderBean.deliveryPriceRmb);
			freightViewHolder.taxPrice.setText("￥" + orderBean.tax);
			freightViewHolder.couponAmount.setText("￥"
					+ orderBean.couponAmount);
			freightViewHolder.totalCost.setText("￥"
					+ orderBean.totalCostRmbAfterCoupon);
			freightViewHolder.sendPoint.setText(orderBean.sendPoint + "");
			freightViewHolder.orderRemark.setText(orderBean.getRemark());
			// The group position is stored under R.id.order_remark so remarkClickListener can tell
			// which order's remark was tapped.
			freightViewHolder.orderRemark.setTag(R.id.order_remark, groupPosition);
			freightViewHolder.orderRemark.setOnClickListener(remarkClickListener);
			// Only the last group hides the divider under its freight row.
			if (groupPosition != (getGroupCount() - 1)) {
				freightViewHolder.orderDivider.setVisibility(View.VISIBLE);
			} else {
				freightViewHolder.orderDivider.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		MerchantViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order_merchant, null);
			viewHolder = new MerchantViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MerchantViewHolder) convertView.getTag();
		}

		ShoppingcartOrderBean orderBean = getShoppingcartOrder(groupPosition);
        // Only the first group shows the list title; the others show the merchant divider instead.
        if (groupPosition == 0) {
            viewHolder.orderListTitle.setVisibility(View.VISIBLE);
            viewHolder.dividerMerchant.setVisibility(View.GONE);
        } else {
            viewHolder.dividerMerchant.setVisibility(View.VISIBLE);
            viewHolder.orderListTitle.setVisibility(View.GONE);
        }
		viewHolder.merchantName.setText("商家：" + orderBean.merchantName);
		// Shows the same post-coupon total as that group's freight row.
		viewHolder.merchantPrice.setText("￥"+ orderBean.totalCostRmbAfterCoupon);
		viewHolder.merchantArrow
				.setImageResource(isExpanded ? R.drawable.btn_up
						: R.drawable.btn_down);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
