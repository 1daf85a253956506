/*
 * Binds a list of OrderBean rows into the item_order layout and runs the actions on each row.
 * getView fills a row and picks its visible action buttons from orderStatus and payStatus, tagging
 * them with the order that shared listener objects read on click. Paying passes through the
 * adapter's shared fields: PayClickListener sets selectedOrder, PaymentListCallback2 stores
 * paymentList and calls showPaymentDialog, PaymentSelectListener sends the pay request, and
 * PayResponseCallback starts the chosen channel with a handler from createAlipayHandler or
 * createZenbevioHandler, which can open PayResultActivity. Cancel and receipt callbacks change
 * orderStatus in place and redraw the list.
 */
package com.elnofen.hai360.user.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.OrderBean;
import com.elnofen.hai360.bean.OrderGoodsBean;
import com.elnofen.hai360.bean.OrderListResultBean;
import com.elnofen.hai360.bean.PaymentListBean;
import com.elnofen.hai360.user.PaymentSeletorDialog;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so updateOrder's replacements and the callbacks' status changes land in
	 * the caller's list; a null list gives zero rows.
	 */
	private ArrayList<OrderBean> orders;
	/**
	 * Used for inflating, dialogs, intents and toasts; several listeners cast it to Activity or
	 * BaseActivity, so it must be an activity.
	 */
	Context context;
	/**
	 * The constructor's activity argument cast to OrderListActivity; the payment chain calls
	 * showProgress and dismissProgress on it.
	 */
	OrderListActivity activity;

	/**
	 * Called by PayResponseCallback for WEIXIN payments with the pay order number and the real
	 * amount to pay.
	 */
	public interface OnPayListener {
		void onPay(String orderNo, String amount);
	}

	/**
	 * Loading, empty-URI and failed goods images all show the same default icon, and loaded images
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category).cacheInMemory()
			.cacheOnDisc().build();

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	/**
	 * activity must be an OrderListActivity or the cast throws ClassCastException.
	 */
	public OrderListAdapter(Activity activity, Context context,
			ArrayList<OrderBean> orders) {
		this.activity = (OrderListActivity) activity;
		this.context = context;
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	/**
	 * position must be in 0..getCount()-1, as ArrayList.get throws otherwise.
	 */
	public OrderBean getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A new row gets its ViewHolder and the fixed listeners once. Every call rebinds text, goods,
	 * divider, tags and button visibility, since a recycled row still shows its previous order.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order, null);
			holder = new ViewHolder(convertView);
			// Listeners are attached only when the row is created; they tell orders apart by the
			// view's tag, which is rebound below on every call.
			holder.clickView.setOnClickListener(detailListener);
			holder.cancelButton.setOnClickListener(cancelListener);
			holder.rebuyButton.setOnClickListener(noOpListener);
			holder.toPayButton.setOnClickListener(payClickListener);
			holder.completedButton.setOnClickListener(confirmReceiptListener);
			holder.lookLogisticsButton.setOnClickListener(logisticsListener);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 显示数据
		OrderBean order = getOrder(position);
		holder.clickView.setTag(order);
		holder.statusText.setText(order.orderStatusCN);
		holder.consPriceText.setText("￥" + order.orderAmountRmb);
		holder.merchantText.setText("商家：" + order.merchantName);

		// With one goods the second slot is filled and the first group hidden, and with two both
		// slots show. Otherwise both slots show the first two goods and show-more counts the rest,
		// e.g. 5 goods gives "3".
		int goodsNum = order.goodsBeans.size();
		if (goodsNum == 1) {
			holder.showMoreView.setVisibility(View.GONE);
			holder.goodsListGroup1.setVisibility(View.GONE);

			OrderGoodsBean goodsBean = order.goodsBeans.get(0);
			bindSecondGoods(holder, goodsBean);
		} else if (goodsNum == 2) {
			holder.showMoreView.setVisibility(View.GONE);

			holder.goodsListGroup1.setVisibility(View.VISIBLE);
			OrderGoodsBean goodsBean = order.goodsBeans.get(0);
			bindFirstGoods(holder, goodsBean);
			goodsBean = order.goodsBeans.get(1);
			bindSecondGoods(holder, goodsBean);
		} else {
			holder.showMoreView.setVisibility(View.VISIBLE);

			holder.goodsListGroup1.setVisibility(View.VISIBLE);
			if (order != null && order.goodsBeans != null
					&& order.goodsBeans.size() > 0) {
				holder.moreNumText.setText("" + (order.goodsBeans.size() - 2));
				OrderGoodsBean goodsBean = order.goodsBeans.get(0);
				bindFirstGoods(holder, goodsBean);
				goodsBean = order.goodsBeans.get(1);
				bindSecondGoods(holder, goodsBean);

				holder.showMoreView.setOnClickListener(detailListener);
				holder.showMoreView.setTag(order);
			}
		}

		// 最后一条订单隐藏底部分隔线
		if (position == getCount() - 1) {
			holder.endDivider.setVisibility(View.GONE);
		} else {
			holder.endDivider.setVisibility(View.VISIBLE);
		}

		// Tags are cleared first so a recycled row does not keep the previous order. Only buttons
		// re-tagged below hold this row's order, and the cancel, confirm and rebuy listeners
		// ignore a null tag.
		holder.cancelButton.setTag(null);
		holder.rebuyButton.setTag(null);
		holder.toPayButton.setTag(null);
		holder.completedButton.setTag(null);
		holder.lookLogisticsButton.setTag(null);

		// 设置状态
		if (order.orderStatus == 5) {
			holder.lookLogisticsButton.setVisibility(View.GONE);
			holder.completedButton.setVisibility(View.GONE);
			holder.rebuyButton.setVisibility(View.GONE);
			holder.rebuyButton.setBackgroundResource(R.drawable.btn12);
			holder.rebuyButton.setTag(order);
			holder.toPayButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (order.orderStatus == 4) {
			holder.lookLogisticsButton.setVisibility(View.GONE);
			holder.completedButton.setVisibility(View.GONE);
			holder.rebuyButton.setVisibility(View.GONE);
			holder.rebuyButton.setBackgroundResource(R.drawable.btn12);
			holder.rebuyButton.setTag(order);
			holder.toPayButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (order.orderStatus == 3) {
			holder.lookLogisticsButton.setVisibility(View.GONE);
			holder.completedButton.setVisibility(View.GONE);
			holder.rebuyButton.setVisibility(View.GONE);
			holder.rebuyButton.setBackgroundResource(R.drawable.btn12);
			holder.rebuyButton.setTag(order);
			holder.toPayButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else if (order.payStatus == 0) {
			holder.lookLogisticsButton.setVisibility(View.GONE);
			holder.completedButton.setVisibility(View.GONE);
			holder.rebuyButton.setVisibility(View.GONE);
			holder.toPayButton.setVisibility(View.VISIBLE);
			holder.toPayButton.setBackgroundResource(R.drawable.btn12);
			holder.toPayButton.setTag(order);
			holder.cancelButton.setVisibility(View.GONE);
			holder.cancelButton.setBackgroundResource(R.drawable.btn11);
			holder.cancelButton.setTag(order);
		} else if (order.payStatus == 1) {
			holder.lookLogisticsButton.setVisibility(View.VISIBLE);
			holder.lookLogisticsButton.setTag(order);
			holder.lookLogisticsButton.setBackgroundResource(R.drawable.btn11);

			holder.completedButton.setVisibility(View.GONE);
			holder.completedButton.setOnClickListener(confirmReceiptListener);
			holder.completedButton.setTag(order);
			holder.completedButton.setBackgroundResource(R.drawable.btn12);

			holder.rebuyButton.setVisibility(View.GONE);
			holder.rebuyButton.setTag(order);

			holder.toPayButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		} else {
			holder.lookLogisticsButton.setVisibility(View.GONE);
			holder.completedButton.setVisibility(View.GONE);
			holder.rebuyButton.setVisibility(View.GONE);
			holder.rebuyButton.setBackgroundResource(R.drawable.btn12);
			holder.rebuyButton.setTag(order);
			holder.toPayButton.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Fills the slot made of the views suffixed 1; bindSecondGoods fills the other slot the same
	 * way.
	 */
	private void bindFirstGoods(ViewHolder holder, OrderGoodsBean goodsBean) {
		ImageLoader.getInstance().displayImage(goodsBean.img,
				holder.goodsIcon1, imageOptions, AppCleaner.getImageLoadingListener());
		holder.goodsTitle1.setText(goodsBean.name);
		holder.goodsParams1.setText(goodsBean.value);
		holder.goodsPrice1.setText("￥" + goodsBean.goodsPrice);
		holder.goodsCount1.setText("x" + goodsBean.count);
	}

	private void bindSecondGoods(ViewHolder holder, OrderGoodsBean goodsBean) {
		ImageLoader.getInstance().displayImage(goodsBean.img, holder.goodsIcon,
				imageOptions, AppCleaner.getImageLoadingListener());
		holder.goodsTitle.setText(goodsBean.name);
		holder.goodsParams.setText(goodsBean.value);
		holder.goodsPrice.setText("￥" + goodsBean.goodsPrice);
		holder.goodsCount.setText("x" + goodsBean.count);
	}

	/**
	 * These field initializers run before the constructor body, so each listener gets this adapter
	 * while context is still unset; they read adapter.context only when clicked.
	 */
	private View.OnClickListener logisticsListener = new LogisticsClickListener2(this);

	private View.OnClickListener confirmReceiptListener = new ConfirmReceiptClickListener(this);

	private View.OnClickListener cancelListener = new CancelOrderClickListener2(this);

	private View.OnClickListener payClickListener = new PayClickListener(this);

	private View.OnClickListener noOpListener = new NoOpClickListener(this);

	private View.OnClickListener detailListener = new OrderDetailClickListener(this);

	/**
	 * Stored as the row's tag so recycled rows skip the findViewById lookups.
	 */
	private static final class ViewHolder {
		View endDivider;
		TextView merchantText;
		TextView consPriceText;

		ImageView goodsIcon;
		ImageView goodsIcon1;
		TextView goodsTitle;
		TextView goodsTitle1;
		TextView goodsPrice;
		TextView goodsPrice1;
		TextView goodsParams;
		TextView goodsParams1;
		TextView goodsCount;
		TextView goodsCount1;

		View showMoreView;
		View goodsListGroup;
		View goodsListGroup1;
		TextView moreNumText;

		TextView statusText;

		Button lookLogisticsButton;
		Button completedButton;
		Button rebuyButton;
		Button toPayButton;
		Button cancelButton;

		View clickView;

		public ViewHolder(View view) {
			endDivider = view.findViewById(R.id.order_list_end_divider);
			merchantText = (TextView) view.findViewById(R.id.order_list_merchant);
			consPriceText = (TextView) view.findViewById(R.id.order_list_cons_price);

			goodsIcon = (ImageView) view.findViewById(R.id.goods_icon);
			goodsIcon1 = (ImageView) view.findViewById(R.id.goods_icon1);
			goodsTitle = (TextView) view.findViewById(R.id.goods_title);
			goodsTitle1 = (TextView) view.findViewById(R.id.goods_title1);
			goodsPrice = (TextView) view.findViewById(R.id.goods_price);
			goodsPrice1 = (TextView) view.findViewById(R.id.goods_price1);
			goodsParams = (TextView) view.findViewById(R.id.goods_params);
			goodsParams1 = (TextView) view.findViewById(R.id.goods_params1);
			goodsCount = (TextView) view.findViewById(R.id.goods_count);
			goodsCount1 = (TextView) view.findViewById(R.id.goods_count1);

			showMoreView = view.findViewById(R.id.order_list_show_more);
			goodsListGroup = view.findViewById(R.id.order_goods_list_g);
			goodsListGroup1 = view.findViewById(R.id.order_goods_list_g1);
			moreNumText = (TextView) view.findViewById(R.id.order_list_more_num);

			statusText = (TextView) view.findViewById(R.id.order_status_text);

			lookLogisticsButton = (Button) view.findViewById(R.id.look_wl);
			completedButton = (Button) view.findViewById(R.id.order_complated);
			rebuyButton = (Button) view.findViewById(R.id.order_rebuy);
			toPayButton = (Button) view.findViewById(R.id.order_to_pay);
			cancelButton = (Button) view.findViewById(R.id.order_cancel);

			clickView = view.findViewById(R.id.order_click);
		}
	}
	/*0_待付款；1_已付款，待发货*/

	void showCancelConfirm(final OrderBean order) {
		// Only the positive button sends the cancel request, through CancelOrderConfirmListener;
		// the negative one just closes the dialog.
		new AlertDialog.Builder(context)
				.setTitle("提示：")
				.setMessage("您是要取消订单么？")
				.setPositiveButton("是的",
						new CancelOrderConfirmListener(this, order))
				.setNegativeButton("不是", null).show();
	}

	/**
	 * Set by PayClickListener and read by the later payment callbacks, so a new pay click changes
	 * which order those callbacks act on.
	 */
	OrderBean selectedOrder;
	/**
	 * Filled by the last successful list request; PaymentSelectListener indexes it by the dialog's
	 * clicked position.
	 */
	PaymentListBean paymentList;

	void loadPaymentList(String orderNo) {
		RequestSender.requestPaymentList(orderNo, new PaymentListCallback2(this));
	}

	/**
	 * Latest dialog, kept so PayResponseCallback can dismiss it after the pay reply.
	 */
	PaymentSeletorDialog paymentDialog;

	final void showPaymentDialog() {
		// 每次新建对话框，支付回调中还要关闭它
		paymentDialog = new PaymentSeletorDialog(context, paymentList);
		paymentDialog.setOnPaymentClickListener(new PaymentSelectListener(this));
		paymentDialog.show();
		
	}
	
	/**
	 * Each handler keeps the given order, so the result screen gets that order's number and amount
	 * even if selectedOrder changes later.
	 */
	final Handler createAlipayHandler(OrderBean order) {
		return new AlipayResultHandler2(this, order);
	}

	final Handler createZenbevioHandler(OrderBean order) {
		return new ZenbevioResultHandler(this, order);
	}

	private static final int REQUEST_CODE = 1;

	/**
	 * Failed payments are started for result with REPAY_RESULT_REQUEST_CODE, and successful ones
	 * are started plainly.
	 */
	void launchFailedPayResult(String reason, String orderNo) {
		Intent intent = new Intent(context, PayResultActivity.class);
		intent.putExtra("reason", reason);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("status", false);
		intent.putExtra("frome_order", true);
		((Activity) context).startActivityForResult(intent, OrderListActivity.REPAY_RESULT_REQUEST_CODE);
	}

	/**
	 * Passes the amount as "price" and "status" true, where the failure launcher passes a reason
	 * and false.
	 */
	void launchSuccessPayResult(String orderNo, String orderAmountRmb) {
		Intent intent = new Intent(context, PayResultActivity.class);
		intent.putExtra("order_no", orderNo);
		intent.putExtra("price", orderAmountRmb);
		intent.putExtra("status", true);
		intent.putExtra("frome_order", true);
		context.startActivity(intent);
	}
	
	OnPayListener payListener;
	
	/**
	 * Must be set before a WEIXIN pay reply arrives, or that payment is skipped.
	 */
	public void setOnPayListener(OnPayListener listener){
		payListener = listener;
	}

	/**
	 * Only the first bean of the result is read; it replaces the order with the same number, then
	 * the list redraws.
	 */
	public void updateOrder(OrderListResultBean orderList) {
		// The result must hold at least one bean, as get(0) throws on an empty list.
		OrderBean orderBean = orderList.orderBeans.get(0);
		if(orders!=null){
			int size = orders.size();
			for(int i = 0;i<size;i++){
				OrderBean bean = orders.get(i);
				// The first order with the same number is replaced and the loop stops; if none
				// matches, the list is still redrawn unchanged.
				if(bean.orderNo.equals(orderBean.orderNo)){
					orders.set(i, orderBean);
					break;
				}
			}
			notifyDataSetChanged();
		}
	}
}
