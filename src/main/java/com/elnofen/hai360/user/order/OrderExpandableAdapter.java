/*
 * Backs the expandable list on the order detail screen. Each order is a group with a merchant
 * header, one row per goods item and a closing freight summary. One extra last group is a footer
 * with payment method, remark, time, order number, coupon, points and total. The order arrives
 * through the constructor, and the footer reads order 0. Goods rows carry their bean as a tag for
 * the shared GoodsItemClickListener. Because recycled child views may come from either child
 * layout, holders are checked before reuse.
 */
package com.elnofen.hai360.user.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.bean.OrderGoodsBean;

import java.util.ArrayList;

public class OrderExpandableAdapter extends BaseExpandableListAdapter{
    /**
     * Package-visible so GoodsItemClickListener can start activities with it.
     */
    Context context;
    /**
     * Holds the single order passed to the constructor; group positions from 0 to size-1 index
     * into it.
     */
    private ArrayList<OrderBean> orders = new ArrayList<OrderBean>();
    /**
     * One instance serves every goods row and finds the tapped bean through the row's keyed tag.
     */
    private View.OnClickListener goodsClickListener = new GoodsItemClickListener(this);

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getGoods(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getOrder(groupPosition);
    }

    /**
     * Caches the merchant header views of an order group, so rebinding skips findViewById.
     */
    private static final class MerchantViewHolder {
        TextView merchantName;
        TextView merchantPrice;
        ImageView merchantArrow;
        View divider;

        public MerchantViewHolder(View itemView) {
            merchantName = (TextView)itemView.findViewById(R.id.merchant_name);
            merchantPrice = (TextView)itemView.findViewById(R.id.merchant_price);
            merchantArrow = (ImageView)itemView.findViewById(R.id.merchant_arrow);
            divider = itemView.findViewById(R.id.divider_merchant);
        }
    }

    private static final class GoodsViewHolder {
        TextView goodsName;
        TextView goodsPrice;
        TextView goodsParams;
        TextView goodsNum;

        public GoodsViewHolder(View itemView) {
            goodsName = (TextView)itemView.findViewById(R.id.goods_name);
            goodsPrice = (TextView)itemView.findViewById(R.id.goods_price);
            goodsParams = (TextView)itemView.findViewById(R.id.goods_params);
            goodsNum = (TextView)itemView.findViewById(R.id.goods_num);
        }
    }

    /**
     * Caches the views of the freight summary child; getChildView writes only the amounts and
     * hides the point, remark and description sections.
     */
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
            freight = (TextView)itemView.findViewById(R.id.order_freight);
            taxPrice = (TextView)itemView.findViewById(R.id.order_tax_price);
            weight = (TextView)itemView.findViewById(R.id.order_weight);
            couponAmount = (TextView)itemView.findViewById(R.id.coupon_amount);
            totalCost = (TextView)itemView.findViewById(R.id.total_cost_rmb_amount);

            sendPointContainer = itemView.findViewById(R.id.send_point_con);
            orderDesc = itemView.findViewById(R.id.order_desc);
            sendPointDivider = itemView.findViewById(R.id.send_point_diliver_line);
            remarkDivider = itemView.findViewById(R.id.remark_diliver_line);
            sendPoint = (TextView)itemView.findViewById(R.id.send_point);
            orderRemark = (TextView)itemView.findViewById(R.id.order_remark);
            orderDivider = itemView.findViewById(R.id.order_divider);
        }
    }

    public OrderExpandableAdapter(Context context, OrderBean orderBean) {
        this.context = context;
        orders.add(orderBean);
    }

    public OrderGoodsBean getGoods(int groupPosition, int childPosition) {
        // Valid only for goods rows; the footer group or the freight child position throws
        // IndexOutOfBoundsException.
        return orders.get(groupPosition).goodsBeans.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The footer group, in last position, has no children, and each order group has one child
        // per goods item plus the freight row. Example: one order with 2 goods gives groupCount 2;
        // group 0 has 3 children (goods at 0 and 1, freight at 2) and group 1 has 0.
        return groupPosition != (getGroupCount() - 1) ? orders.get(groupPosition).goodsBeans.size() + 1 : 0;
    }

    public OrderBean getOrder(int groupPosition) {
        return orders.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return orders.size() + 1; // each order and  "order-total-cost" layout
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    private static final int ITEM_TYPE_ORDER = 0;
    private static final int ITEM_TYPE_TOTAL_COST = 1;

    @Override
    public int getGroupType(int groupPosition) {
        // Two group types give headers and the footer separate recycle pools, so getGroupView can
        // cast an order group's tag without a check.
        return groupPosition == (getGroupCount() - 1) ? ITEM_TYPE_TOTAL_COST : ITEM_TYPE_ORDER;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The freight summary is always the last child, so every earlier child position is a goods
        // row.
        if (!isLastChild) {
            GoodsViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
                convertView.setOnClickListener(goodsClickListener);
                viewHolder = new GoodsViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else if (convertView.getTag() != null && convertView.getTag() instanceof GoodsViewHolder) {
                viewHolder = (GoodsViewHolder)convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null);
                convertView.setOnClickListener(goodsClickListener);
                viewHolder = new GoodsViewHolder(convertView);
                convertView.setTag(viewHolder);
            }

            OrderGoodsBean goodsBean = getGoods(groupPosition, childPosition);
            // This keyed tag is separate from the holder tag and is the one GoodsItemClickListener
            // reads; it is reset on each bind because the row may be recycled from another item.
            convertView.setTag(R.layout.item_order_goods, goodsBean);
            viewHolder.goodsName.setText(goodsBean.name);
            viewHolder.goodsPrice.setText("￥" + goodsBean.realPrice);
            viewHolder.goodsParams.setText(goodsBean.value);
            viewHolder.goodsNum.setText("x" + goodsBean.count);
        } else {
            FreightViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_freight, null);
                viewHolder = new FreightViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = null;
                try {
                    // A recycled goods row holds a GoodsViewHolder, so this cast throws; the empty
                    // catch leaves viewHolder null, and a freight view is inflated below.
                    viewHolder = (FreightViewHolder)convertView.getTag();
                } catch (Exception ex) {

                }
                if (viewHolder == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_order_freight, null);
                    viewHolder = new FreightViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
            }

            // Amounts get a ￥ prefix and weight is shown as "(n kg)". Any exception while binding
            // is caught, leaving the row as it was inflated or last bound.
            try {
                OrderBean orderBean = getOrder(groupPosition);
                viewHolder.weight.setText("(" + orderBean.weight + "kg)");
                viewHolder.freight.setText("￥" + orderBean.delivery);
                viewHolder.taxPrice.setText("￥" + orderBean.tax);
                viewHolder.couponAmount.setText("￥" + orderBean.couponAmount);
                viewHolder.totalCost.setText("￥" + orderBean.orderAmountRmb);
                viewHolder.sendPointDivider.setVisibility(View.GONE);
                viewHolder.sendPointContainer.setVisibility(View.GONE);
                viewHolder.remarkDivider.setVisibility(View.GONE);
                viewHolder.orderDesc.setVisibility(View.GONE);
                // The last order group sits at groupCount - 2 and hides its divider; with one
                // order that is group 0, so the divider is hidden.
                if (groupPosition != (getGroupCount() - 2)) {
                    viewHolder.orderDivider.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.orderDivider.setVisibility(View.GONE);
                }
            } catch (Exception ex) {

            }
        }
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (getGroupType(groupPosition) == ITEM_TYPE_ORDER) {
            MerchantViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_merchant, null);
                viewHolder = new MerchantViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MerchantViewHolder) convertView.getTag();
            }

            // Bound on every call, because a recycled header may have belonged to another group;
            // the arrow follows isExpanded.
            OrderBean orderBean = getOrder(groupPosition);
            viewHolder.merchantName.setText("商家：" + orderBean.merchantName);
            viewHolder.merchantPrice.setText("￥" + orderBean.orderAmountRmb);
            viewHolder.merchantArrow.setImageResource(isExpanded ? R.drawable.btn_up : R.drawable.btn_down);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            // for  total cost layout
            OrderBean orderBean = getOrder(0);

            // The footer is inflated fresh on each call and convertView is ignored, so it carries
            // no holder tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_order_detail_footer, null);
            TextView payName = (TextView) convertView.findViewById(R.id.pay_name);
            String payNameText = orderBean.payment;
            // An empty payment text falls back to a label chosen by payType: 10, 15, or 5 and 6
            // each map to their own label. Any other value keeps the null or empty payment text.
            // Example: payment null and payType 6 show "支付宝支付".
            if(orderBean.payment == null || orderBean.payment.length() == 0) {
                if (orderBean.payType == 10) {
                    payNameText = "快捷支付";
                } else if (orderBean.payType == 15) {
                    payNameText = "微信支付";
                } else {
                    if (orderBean.payType == 5 || orderBean.payType == 6) {
                        payNameText = "支付宝支付";
                    }
                }
            }
            payName.setText(payNameText);
            TextView orderDesc = (TextView) convertView.findViewById(R.id.order_desc_text);
            if(TextUtils.isEmpty(orderBean.message)){
                orderDesc.setText("无");
            }else{
                orderDesc.setText(orderBean.message);
            }

            TextView  createTime  = (TextView) convertView.findViewById(R.id.create_time);
            createTime.setText(orderBean.createTime);
            TextView  orderNumber  = (TextView) convertView.findViewById(R.id.create_order_no);
            orderNumber.setText(orderBean.orderNo);
            TextView couponName = (TextView) convertView.findViewById(R.id.order_coupon_text);
            // The coupon name appears only when a positive amount was applied; zero or below shows
            // "无".
            if(orderBean.couponAmount > 0){
                couponName.setText(orderBean.couponName);
            }else{
                couponName.setText("无");
            }

            TextView sendPoint = (TextView) convertView.findViewById(R.id.order_score_text);
            // Points of zero or below are shown as "0".
            if(orderBean.sendPoint > 0){
                sendPoint.setText(orderBean.sendPoint+"");
            }else{
                sendPoint.setText("0");
            }
            
            TextView   totalCost = (TextView)convertView.findViewById(R.id.total_cost_text);
            totalCost.setText(orderBean.orderAmountRmb);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Taps on goods rows reach the click listener set on each row view, not the list's
        // child-click callback.
        return false;
    }

}
