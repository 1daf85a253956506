/*
 * Drives an expandable timeline of order progress: each group is one progress node drawn on a
 * line, and at most one child row under it shows the panel for that node's state. The child panel
 * is picked from the order's button flags and its goods and trade node lists, and it builds nested
 * goods and trade adapters on each bind. Buttons use listeners handed in by the caller or a mail
 * chooser. Binding stores an order id and a package id that the caller can read back through
 * getters. refreshOrders and updateOrders replace the list contents in place and redraw.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.bean.LogisticsNodeGoodsBean;
import com.elnofen.hai360.bean.OrderProgressBean;
import kim.widget.MyGridView;
import kim.widget.MyListView;

import java.util.ArrayList;

public class OrderProgressAdapter extends BaseExpandableListAdapter {

	/**
	 * Package-private so EmailClickListener can reach the context when it starts the mail chooser.
	 */
	Context context;
	LayoutInflater inflater;
	/**
	 * The constructor replaces this initial list with the caller's reference, so later refreshes
	 * clear and refill that same caller-owned list.
	 */
	private ArrayList<OrderProgressBean> orders = new ArrayList<OrderProgressBean>();
	private View.OnClickListener buyListener;
	private View.OnClickListener confirmListener;
	/**
	 * Id of the order whose buy panel was bound most recently; stays null until such a bind.
	 */
	private String orderId;
	/**
	 * Package id of the order whose logistics panel was bound most recently.
	 */
	private String packageId;

	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category).cacheInMemory()
			.cacheOnDisc().build();

	/*
	 * The buyListener and confirmListener are passed in from outside.
	 */
	public OrderProgressAdapter(Context context,
			ArrayList<OrderProgressBean> orders, View.OnClickListener buyLsn,
			View.OnClickListener confirmLsn) {

		this.context = context;
		this.orders = orders;
		this.buyListener = buyLsn;
		this.confirmListener = confirmLsn;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getGroupCount() {
		if (orders == null) {
			return 0;
		} else {
			return orders.size();
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		OrderProgressBean thisOrder = orders.get(groupPosition);
		// Any set button flag or any goods or trade node gives one child; otherwise the group has
		// none and its arrow is hidden. Both lists are read directly here, so they must not be
		// null.
		if (thisOrder.apply_button == 1 || thisOrder.confirm_receiving_button == 1
				|| thisOrder.got_goods_button == 1 || thisOrder.payable_button == 1
				|| thisOrder.logisticsNodeGoodsBeans.size() > 0
				|| thisOrder.logisticsNodeTradeBeans.size() > 0) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int position) {
		return getOrder(position);
	}

	public OrderProgressBean getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildOrder(groupPosition, childPosition);
	}

	/**
	 * Every child maps back to its group's order, since each group has at most one child;
	 * childPosition is ignored.
	 */
	public OrderProgressBean getChildOrder(int groupPosition, int childPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only the child position, so every group's child gets id 0; hasStableIds
		// reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded,
			View convertView, ViewGroup parent) {
		OrderGroupViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_logistics, null);

			holder = new OrderGroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (OrderGroupViewHolder) convertView.getTag();
		}

		// Draws the timeline: the line below is hidden on the last node, the short line above
		// shows only on the first, and the first node gets the highlighted node image. With three
		// groups, position 0 shows the top line and highlight, and position 2 hides the bottom
		// line.
		holder.endDivider.setVisibility((position == (getGroupCount() - 1)) ? View.GONE : View.VISIBLE);
		holder.dividerFlag.setVisibility((position == 0) ? View.VISIBLE : View.INVISIBLE); // 时间轴前面一截线条
		holder.progressFlag.setImageResource((position == 0) ? R.drawable.img_logistic_node	: R.drawable.logistics_log_node_bg);

		OrderProgressBean node = getOrder(position);
		holder.titleText.setText(node.content);
		holder.timeText.setText(node.time);
		holder.upDownArrow.setImageResource(isExpanded ? R.drawable.btn_up : R.drawable.btn_down);

		// The first node's texts are green and all others grey; both branches set colours so a
		// recycled row does not keep old ones.
		if (position == 0) {
			holder.titleText.setTextColor(Color.parseColor("#60AC1E"));
			holder.timeText.setTextColor(Color.parseColor("#60AC1E"));
		} else {
			holder.titleText.setTextColor(Color.parseColor("#333333"));
			holder.timeText.setTextColor(Color.parseColor("#666666"));
		}
		
		// The arrow is shown only when there is a child to expand, matching getChildrenCount.
		if (getChildrenCount(position) == 0) {
			holder.upDownArrow.setVisibility(View.GONE);
		} else {
			holder.upDownArrow.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		OrderChildViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_logistics_child, null);
			viewHolder = new OrderChildViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled view may carry a tag that is not a child holder, so a fresh holder is
			// built from it instead of casting.
			if(convertView.getTag() == null || !(convertView.getTag() instanceof OrderChildViewHolder)) {
				viewHolder = new OrderChildViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			else {
				viewHolder = (OrderChildViewHolder) convertView.getTag();
			}
		}

		OrderProgressBean curOrder = getOrder(groupPosition);

		// Branches are tried in this order, so apply_button wins over payable_button, which wins
		// over got_goods_button. An order with trade nodes or a set confirm flag skips to the
		// logistics panel. Example: apply_button 0, payable_button 0, no trade nodes, confirm flag
		// 0 and got_goods_button 1 shows the not-received mail button.
		if (curOrder.apply_button == 1) {
			viewHolder.goodsLayout.setVisibility(View.GONE);
			viewHolder.overseasLayout.setVisibility(View.GONE);
			viewHolder.buyLayout.setVisibility(View.VISIBLE);
			// Both buy buttons share the caller's listener, which must tell them apart itself, for
			// example by view id.
			viewHolder.continueBuyButton.setOnClickListener(this.buyListener);
			viewHolder.cancelBuyButton.setOnClickListener(this.buyListener);
			
			// Overwritten on every bind of a buy panel, so getOrderId reports the order whose buy
			// panel was bound last.
			this.orderId = curOrder.id;
			
			// A new goods adapter is created on every bind and given the order's list as is.
			LogisticsGoodsAdapter adapter = new LogisticsGoodsAdapter(context,
					curOrder.logisticsNodeGoodsBeans);
			viewHolder.buyGrid.setAdapter(adapter);
		} 
		else if (curOrder.payable_button == 1) 
		{
			viewHolder.goodsLayout.setVisibility(View.GONE);
			viewHolder.buyLayout.setVisibility(View.GONE);
			viewHolder.overseasLayout.setVisibility(View.VISIBLE);
			viewHolder.overseasProgressList.setVisibility(View.GONE);
			viewHolder.merchantLayout.setVisibility(View.GONE);
			viewHolder.confirmButton.setVisibility(View.VISIBLE);
			// 修改按钮显示文字
			viewHolder.confirmButton.setText("已经付款了？");

			// The payment question button opens the mail chooser instead of the caller's confirm
			// listener.
			viewHolder.confirmButton.setOnClickListener(mailListener);

			LogisticsGoodsAdapter adapter = new LogisticsGoodsAdapter(context,
					curOrder.logisticsNodeGoodsBeans);
			viewHolder.overseasGoodsGrid.setAdapter(adapter);
		} 
		else if (curOrder.logisticsNodeTradeBeans.size() <= 0
				&& curOrder.confirm_receiving_button != 1) {
			// With no trade nodes and got_goods_button set, the panel asks whether the goods
			// arrived and again routes the click to mail.
			if (curOrder.got_goods_button == 1) { 
				viewHolder.buyLayout.setVisibility(View.GONE);
				viewHolder.goodsLayout.setVisibility(View.GONE);
				viewHolder.overseasLayout.setVisibility(View.VISIBLE);
				viewHolder.overseasProgressList.setVisibility(View.GONE);
				viewHolder.merchantLayout.setVisibility(View.GONE);
				viewHolder.confirmButton.setVisibility(View.VISIBLE);
				
				// 修改按钮显示文字
				viewHolder.confirmButton.setText("没有收到货？");
				viewHolder.confirmButton.setOnClickListener(mailListener);

				LogisticsGoodsAdapter adapter = new LogisticsGoodsAdapter(
						context, curOrder.logisticsNodeGoodsBeans);
				viewHolder.overseasGoodsGrid.setAdapter(adapter);
			} else { 
				viewHolder.buyLayout.setVisibility(View.GONE);
				viewHolder.overseasLayout.setVisibility(View.GONE);
				viewHolder.goodsLayout.setVisibility(View.VISIBLE);

				// Replaces a null goods list on the order itself with an empty one, so later reads
				// of that order see an empty list.
				if (curOrder.logisticsNodeGoodsBeans == null) {
					curOrder.logisticsNodeGoodsBeans = new ArrayList<LogisticsNodeGoodsBean>();
				}

				LogisticsGoodsAdapter adapter = new LogisticsGoodsAdapter(
						context, curOrder.logisticsNodeGoodsBeans);
				viewHolder.goodsGrid.setAdapter(adapter);
			}

		} else {
			viewHolder.buyLayout.setVisibility(View.GONE);
			viewHolder.goodsLayout.setVisibility(View.GONE);
			viewHolder.overseasLayout.setVisibility(View.VISIBLE);
			viewHolder.merchantLayout.setVisibility(View.VISIBLE);
			
			// Overwritten on each bind of this panel, so getPackageId follows the order bound
			// last.
			this.packageId = curOrder.package_id;
			
			// The progress list is shown either way; only the confirm button depends on
			// confirm_receiving_button, and only then is it wired to the caller's confirm
			// listener.
			if (curOrder.confirm_receiving_button != 1) {
				viewHolder.confirmButton.setVisibility(View.GONE);
				// 物流阶段的列表显示
				viewHolder.overseasProgressList.setVisibility(View.VISIBLE);
			} else {
				viewHolder.confirmButton.setVisibility(View.VISIBLE);
				viewHolder.overseasProgressList.setVisibility(View.VISIBLE);
				viewHolder.confirmButton.setText("确认收货");
				viewHolder.confirmButton.setOnClickListener(confirmListener);
			}

			// The grid always gets this order's list, also when it is empty, so a recycled view does
			// not show another order's goods.
			viewHolder.overseasGoodsGrid.setAdapter(new LogisticsGoodsAdapter(
					context, curOrder.logisticsNodeGoodsBeans));

			// With trade nodes, the merchant strip shows the express number and loads the icon
			// when its URL is present, otherwise hiding the image.
			if (curOrder.logisticsNodeTradeBeans.size() > 0) {
				LogisticsTradeAdapter adapter = new LogisticsTradeAdapter(
						context, curOrder.logisticsNodeTradeBeans);
				viewHolder.overseasProgressList.setAdapter(adapter);
				// 显示商家图片
				viewHolder.merchantLayout.setVisibility(View.VISIBLE);
				viewHolder.orderNoText.setText("单号:" + curOrder.express_no);
				if (curOrder.ico_url != null) {
					ImageLoader.getInstance().displayImage(curOrder.ico_url,
							viewHolder.merchantImage, displayOptions,
							AppCleaner.getImageLoadingListener());
				} else {
					viewHolder.merchantImage.setVisibility(View.GONE);
				}
			} else {
				// With no trade nodes the list still gets a fresh adapter over the empty list, so
				// a recycled list does not keep rows from an earlier order.
				viewHolder.overseasProgressList.setAdapter(new LogisticsTradeAdapter(
						context, curOrder.logisticsNodeTradeBeans));
				viewHolder.merchantLayout.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}

	/**
	 * Caches the group row views: the timeline line pieces, node image, title, time and expand
	 * arrow.
	 */
	private static final class OrderGroupViewHolder {
		View dividerFlag;
		ImageView progressFlag;
		TextView titleText;
		TextView timeText;
		View endDivider;// 分割线
		ImageView upDownArrow;// 上下箭头的显示

		public OrderGroupViewHolder(View convertView) {
			this.dividerFlag = convertView.findViewById(R.id.divider_flag);
			this.progressFlag = (ImageView) convertView
					.findViewById(R.id.progress_flag);
			this.titleText = (TextView) convertView
					.findViewById(R.id.order_progress_title);
			this.timeText = (TextView) convertView
					.findViewById(R.id.order_progress_time);
			this.endDivider = convertView.findViewById(R.id.end_divider);
			this.upDownArrow = (ImageView) convertView
					.findViewById(R.id.img_logistics_down_up);
		}
	}

	/**
	 * Caches every panel and control of the child row, so each branch of getChildView only toggles
	 * visibility and rebinds.
	 */
	private static final class OrderChildViewHolder {
		View goodsLayout;
		View buyLayout;
		View overseasLayout;
		View merchantLayout;
		MyGridView overseasGoodsGrid;
		MyListView overseasProgressList;
		MyGridView goodsGrid;
		MyGridView buyGrid;
		Button continueBuyButton;
		Button cancelBuyButton;
		Button confirmButton;
		ImageView merchantImage;
		TextView orderNoText;

		public OrderChildViewHolder(View convertView) {
			this.goodsLayout = convertView
					.findViewById(R.id.layout_logistics_goods);
			this.buyLayout = convertView.findViewById(R.id.layout_logistics_buy);
			this.overseasLayout = convertView
					.findViewById(R.id.layout_logistics_overseas);
			this.merchantLayout = convertView
					.findViewById(R.id.layout_show_merchant_picture);

			this.overseasGoodsGrid = (MyGridView) convertView
					.findViewById(R.id.gridview_logistics_overseas_goods);
			
			this.overseasProgressList = (MyListView) convertView
					.findViewById(R.id.gridview_logistics_overseas_progress);

			this.goodsGrid = (MyGridView) convertView
					.findViewById(R.id.gridview_logistics_goods);
			
			this.buyGrid = (MyGridView) convertView
					.findViewById(R.id.gridview_logistics_buy);
			
			this.continueBuyButton = (Button) convertView
					.findViewById(R.id.btn_continue_buy);
			
			this.cancelBuyButton = (Button) convertView
					.findViewById(R.id.btn_cancel_buy);
			
			this.confirmButton = (Button) convertView
					.findViewById(R.id.btn_confirm_goods);
			
			this.merchantImage = (ImageView) convertView
					.findViewById(R.id.img_merchant_picture);
			this.orderNoText = (TextView) convertView
					.findViewById(R.id.tv_orderno);
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected; their buttons handle clicks themselves.
		return false;
	}

	/**
	 * Field initializers run before the constructor body sets context, but EmailClickListener
	 * reads the context only on click, so it is set by then.
	 */
	private View.OnClickListener mailListener = new EmailClickListener(this);

	public String getOrderId() {
		return this.orderId;
	}
	
	public String getPackageId() {
		return this.packageId;
	}

	/**
	 * Empties the held list and copies the given orders into it, then asks the list view to
	 * redraw; the list object kept from the constructor is reused.
	 */
	public void refreshOrders(ArrayList<OrderProgressBean> orders) {
		this.orders.clear();
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}
	
	/**
	 * Does the same as refreshOrders.
	 */
	public void updateOrders(ArrayList<OrderProgressBean> orders) {
		this.orders.clear();
		this.orders.addAll(orders);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, not a copy, so changes by the caller show after the next
	 * notifyDataSetChanged.
	 */
	public ArrayList<OrderProgressBean> getOrders() {
		return orders;
	}
}
