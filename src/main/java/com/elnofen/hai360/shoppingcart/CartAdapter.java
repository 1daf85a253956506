/*
 * Flattens a list of orders into rows for a pinned-section list, where each order becomes one
 * header row followed by one row per goods item. getCount walks the orders and stamps each order's
 * groupId with the position of its header row. getItemViewType, getOrderView and getGoodsView then
 * map a position back to its data through those stamped ids, so getCount must run again after any
 * change to orders. Checkbox changes go to two shared listeners, which read the bean from the
 * checkbox tag, update the selection and call notifyDataSetChanged to rebind every row.
 */
package com.elnofen.hai360.shoppingcart;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.ShoppingcartGoodsBean;
import com.elnofen.hai360.bean.ShoppingcartOrderBean;

import java.util.ArrayList;

import kim.widget.MyCheckBox;
import kim.widget.PinnedSectionListView;

public class CartAdapter extends BaseImageAdapter implements PinnedSectionListView.PinnedSectionAdapter {

	/**
	 * Held by reference and read directly by both check listeners; setOrders only swaps the
	 * reference and does not notify the list.
	 */
	ArrayList<ShoppingcartOrderBean> orders;

	Context context;
	CartItemView.VisibilityListener actionVisibilityListener;
	private CartItemView.DeleteListener deleteListener;
	private CartItemView.ScrollHideListener hideScrollViewListener;
	PinnedSectionListView pinnedListView;

	/**
	 * One placeholder drawable covers loading, an empty URI and a failed load, and images are
	 * cached both in memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category)
			.showImageOnFail(R.drawable.default_icon_category).cacheInMemory()
			.cacheOnDisc().build();
	CartAdapter.CartSelectListener dataChangedListener;
	/**
	 * Each listener is a single instance shared by every row, and it finds the bean to update
	 * through the checkbox tag set while binding.
	 */
	private MyCheckBox.OnCheckedChangeListener orderCheckListener = new OrderCheckListener(this);
	private MyCheckBox.OnCheckedChangeListener goodsCheckListener = new GoodsCheckListener(this);

	/**
	 * The accent colour marks problems such as a count above stock or a disable message; the
	 * neutral colour is the normal divider and count colour.
	 */
	private static final int accentColor = Color.parseColor("#cd2d5b");
	private static final int neutralColor = Color.parseColor("#cccccc");

	public CartAdapter( Context context,ArrayList<ShoppingcartOrderBean> orders, CartItemView.VisibilityListener actionVisibilityListener, CartItemView.DeleteListener deleteListener, CartItemView.ScrollHideListener hideScrollViewListener) {
		this.context = context;
		this.orders = orders;
		this.actionVisibilityListener = actionVisibilityListener;
		this.deleteListener = deleteListener;
		this.hideScrollViewListener = hideScrollViewListener;
	}

	public void setListView(PinnedSectionListView pinnedListView) {
		this.pinnedListView = pinnedListView;
	}

	public void setOrders(ArrayList<ShoppingcartOrderBean> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		// Example: orders with 2 and 3 goods get groupIds 0 and 3, and the count is (1+2)+(1+3) =
		// 7, so positions 1-2 and 4-6 are goods rows.
		int count = 0;
		if (orders != null && !orders.isEmpty()) {
			int size = orders.size();
			// each order takes one header row followed by one row per goods item
			for (int i = 0; i < size; i++) {
				ShoppingcartOrderBean order = orders.get(i);
				// groupId is rewritten on every call, so header positions follow the current goods
				// counts; assignItemIds runs here too, before goods rows are resolved by position
				// through findGoodsByItemId.
				order.groupId = count;
				order.assignItemIds();
				count = count + 1 + order.shoppingcartGoodsBeans.size();
			}
		}
		return count;
	}

	/**
	 * Linear scan that returns null when no order's header sits at groupId, as happens for a
	 * goods-row position.
	 */
	public ShoppingcartOrderBean findOrderByGroupId(int groupId) {
		for (ShoppingcartOrderBean order : orders) {
			if (order.groupId == groupId) {
				return order;
			}
		}
		return null;
	}

	@Override
	public Object getItem(int position) {
		return getGoodsAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, which matches hasStableIds returning false.
		return 0;
	}

	private View getOrderView(int position, View convertView) {
		OrderViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_shoppingcart_order, null);
			holder = new OrderViewHolder(convertView);
			convertView.setTag(holder);
		} else if (convertView.getTag() != null
				&& convertView.getTag() instanceof OrderViewHolder) {
			holder = (OrderViewHolder) convertView.getTag();
		} else {
			holder = new OrderViewHolder(convertView);
		}

		ShoppingcartOrderBean order = findOrderByGroupId(position);
		// The merchant box is selectable only if at least one goods item is in stock (storeNum not
		// 0), not deleted and self-sold; getGoodsView and OrderCheckListener apply the same rule.
		boolean isCanChose = false;
		 for(ShoppingcartGoodsBean item:order.shoppingcartGoodsBeans){
		 if(item.storeNum != 0 && !item.isDel && item.is_self_sale){
		 isCanChose = true;
		 break;
		 }
		 }

		if (holder.merchantView != null && order != null) {
			holder.merchantView.setText(order.merchantName);
		}
		View dividerView = convertView.findViewById(R.id.order_divider);
		if (dividerView != null) {
			// The first header shows no divider at all, while later headers keep the divider's
			// space but draw nothing.
			dividerView.setVisibility(position == 0 ? View.GONE : View.INVISIBLE);
		}

		if (holder.checkBox != null) {
			// The listener is detached before setChecked, so binding a recycled row does not fire
			// OrderCheckListener and rewrite the model.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setTag(order);
			if (isCanChose) {
				holder.checkBox.setChecked(order.isChecked);
				holder.checkBox.setEnabled(true);
			} else {
				holder.checkBox.setEnabled(false);
				// no selectable goods: the merchant cannot stay checked
				holder.checkBox.setChecked(false);
				order.isChecked = false;
			}
			holder.checkBox.setOnCheckedChangeListener(orderCheckListener);
		}
		if (holder.rateView != null) {
			// The text is cleared when there is no disable message, so a recycled header does not
			// keep an earlier order's message.
			if (order.hasDisableMessage()) {
				holder.rateView.setText(order.disableMessage);
				holder.rateView.setTextColor(0xffff0000);
			} else {
				holder.rateView.setText("");
			}
		}
		return convertView;
	}

	/**
	 * Resolves a goods row by asking each order for the goods whose item id equals the position,
	 * and returns null when no order matches, as for a header position.
	 */
	public ShoppingcartGoodsBean getGoodsAt(int itemid) {
		for (ShoppingcartOrderBean o : orders) {
			ShoppingcartGoodsBean goods = o.findGoodsByItemId(itemid);
			if (goods != null) {
				return goods;
			}
		}
		return null;
	}

	private View getGoodsView(int position, View convertView) {
		ShoppingcartGoodsBean goods = getGoodsAt(position);
		boolean canModified = false;
		// Uses the same selectability rule as the order header; a null goods counts as not
		// modifiable.
		if (goods != null && goods.storeNum != 0 && goods.is_self_sale && !goods.isDel) {
			canModified = true;
		}
		CartItemView itemView;
		GoodsViewHolder holder;
		if (convertView == null) {
			// The second constructor argument is chosen only when a view is created, so a recycled
			// CartItemView keeps the value it got for its first goods item.
			itemView = new CartItemView(this.context, canModified ? -1 : 0);
			itemView.setActionVisibilityChangedListener(this.actionVisibilityListener);
			itemView.setOnDeleteClickListener(this.deleteListener);
			holder = new GoodsViewHolder(itemView);
			itemView.setTag(holder);
			convertView = itemView;
		} else {
			if (convertView.getTag() != null
					&& convertView.getTag() instanceof GoodsViewHolder) {
				holder = (GoodsViewHolder) convertView.getTag();
			} else {
				holder = new GoodsViewHolder(convertView);
			}
			if (convertView instanceof CartItemView) {
				itemView = (CartItemView) convertView;
			} else {
				itemView = new CartItemView(this.context, canModified ? -1 : 0);
				itemView.setActionVisibilityChangedListener(this.actionVisibilityListener);
				itemView.setOnDeleteClickListener(this.deleteListener);
				holder = new GoodsViewHolder(itemView);
				itemView.setTag(holder);
				convertView = itemView;
			}
		}

		EditView editView = itemView.getEditView();
		View addBtn = editView.getAddBtn();
		View subBtn = editView.getSubBtn();
		// The buttons are reset both ways on every bind, because a recycled row may have held
		// goods in the other state.
		if(!canModified){
			addBtn.setEnabled(false);
			subBtn.setEnabled(false);
			addBtn.setBackgroundResource(R.drawable.img_shoppingcar_add_unclicked);
			subBtn.setBackgroundResource(R.drawable.img_shoppingcar_sub_unclicked);
		}else{
			addBtn.setEnabled(true);
			subBtn.setEnabled(true);
			addBtn.setBackgroundResource(R.drawable.img_shoppingcar_add);
			subBtn.setBackgroundResource(R.drawable.img_shoppingcar_sub);
		}
		itemView.setOnHideScrollViewListener(hideScrollViewListener);
		if (goods != null) {
			itemView.setShoppingcartGoodsBean(goods);
			holder.titleView.setText(goods.name);
			holder.paramsView.setText(goods.params);
			holder.priceMjView.setText("("+goods.currencyChar+goods.sellPrice+")");
			holder.priceRmbView.setText("￥"+goods.sellPriceRmb);
			holder.countView.setText("x" + goods.count);
			// Example: count 5 with storeNum 3 shows the count in the accent colour, while count 3
			// with storeNum 3 stays neutral.
			holder.countView.setTextColor(goods.count > goods.storeNum ? accentColor : neutralColor);
			ImageLoader.getInstance().displayImage(goods.paiyunimg, holder.iconView, this.imageOptions, AppCleaner.getImageLoadingListener());
			// Same detach-then-set pattern as the header, so rebinding does not trigger
			// GoodsCheckListener.
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.checkBox.setTag(goods);
			holder.checkBox.setChecked(goods.isChecked);
			holder.checkBox.setOnCheckedChangeListener(goodsCheckListener);
			ShoppingcartOrderBean order = findOrderContainingGoods(position);
			// Only type-1 goods tint the end divider by the disable message of the order that
			// contains this row's position.
			if (goods.type == 1) {
				holder.dividerView.setBackgroundColor(order.hasDisableMessage() ? accentColor : neutralColor);
			} else {
				holder.dividerView.setBackgroundColor(neutralColor);
			}
			// The status label checks in order: deleted, then sold out (only when there is no
			// disable message and storeNum is 0), then not self-sold. Each match disables the
			// checkbox, and only the last branch hides the label and re-enables the box.
			if(goods.isDel){
				holder.checkBox.setEnabled(false);
				holder.thirdPartyView.setVisibility(View.VISIBLE);
				holder.thirdPartyView.setText("已下架");
			}else if(TextUtils.isEmpty(goods.disableMessage) && goods.storeNum == 0){
				holder.thirdPartyView.setVisibility(View.VISIBLE);
				holder.thirdPartyView.setText("已售罄");
				holder.checkBox.setEnabled(false);
			}else if(!goods.is_self_sale){
				holder.checkBox.setEnabled(false);
				holder.thirdPartyView.setVisibility(View.VISIBLE);
				holder.thirdPartyView.setText("第三方\n不可买");
			}else{
				holder.thirdPartyView.setVisibility(View.GONE);
				holder.checkBox.setClickable(true);
				holder.checkBox.setEnabled(true);
			}
			
			// A disable message replaces the params text and is shown in the accent colour;
			// without one, the params set above stay in the normal font colour.
			if (!TextUtils.isEmpty(goods.disableMessage)) {
				holder.paramsView.setTextColor(accentColor);
				holder.paramsView.setText(goods.disableMessage);
			} else {
				holder.paramsView.setTextColor(this.context.getResources().getColor(R.color.font_color2));
			}
		}

		return convertView;
	}

	private ShoppingcartOrderBean findOrderContainingGoods(int itemid) {
		for (ShoppingcartOrderBean o : orders) {
			if (o.findGoodsByItemId(itemid) != null) {
				return o;
			}
		}
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// 1 for an order header row, 0 for a goods row
	@Override
	public int getItemViewType(int item) {
		// A position is a header exactly when it equals some order's groupId, so this relies on
		// getCount having stamped the ids.
		int size = orders.size();
		for (int i = 0; i < size; i++) {
			if (orders.get(i).groupId == item) {
				return 1;
			}
		}
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 0) {
			return getGoodsView(position, convertView);
		}
		return getOrderView(position, convertView);
	}

	@Override
	public boolean isItemPinned(int viewType) {
		// Only order header rows stick to the top of the list while scrolling.
		return viewType == 1;
	}

	/**
	 * Looks up a header's views once per inflated layout; any field may be null if the layout
	 * lacks the id, and getOrderView checks for that.
	 */
	private static final class OrderViewHolder {
		MyCheckBox checkBox;
		TextView merchantView;
		TextView rateView;

		public OrderViewHolder(View view) {
			this.checkBox = (MyCheckBox)view.findViewById(R.id.order_box);
			this.merchantView = (TextView)view.findViewById(R.id.order_merchant);
			this.rateView = (TextView)view.findViewById(R.id.order_rate);
		}
	}

	/**
	 * Unlike the header holder, these fields are used in getGoodsView without null checks.
	 */
	private static final class GoodsViewHolder {
		MyCheckBox checkBox;
		ImageView iconView;
		TextView titleView;
		TextView paramsView;
		TextView priceMjView;
		TextView priceRmbView;
		TextView countView;
		TextView thirdPartyView;
		View dividerView;

		public GoodsViewHolder(View view) {
			this.checkBox = (MyCheckBox)view.findViewById(R.id.order_goods_box);
			this.iconView = (ImageView)view.findViewById(R.id.order_goods_icon);
			this.titleView = (TextView)view.findViewById(R.id.order_goods_title);
			this.paramsView = (TextView)view.findViewById(R.id.order_goods_params);
			this.priceMjView = (TextView)view.findViewById(R.id.order_goods_price_mj);
			this.priceRmbView = (TextView)view.findViewById(R.id.order_goods_price_rmb);
			this.countView = (TextView)view.findViewById(R.id.order_goods_count);
			this.dividerView = view.findViewById(R.id.order_end_divider);
			this.thirdPartyView = (TextView)view.findViewById(R.id.tv_thirdparty_bg);
		}
	}

	/**
	 * Both check listeners call this after every selection change, so the host can react to the
	 * new selection.
	 */
	public interface CartSelectListener {
		void onDataChanged();
	}

	public void setOnDataChangedListener( CartAdapter.CartSelectListener listener) {
		dataChangedListener = listener;
	}

	@Override
	public boolean isEnabled(int itemId) {
		// Rows are never enabled, so list clicks and selection do not fire; all interaction goes
		// through the checkboxes and CartItemView.
		return false;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// Always false, even with zero rows, so the list never treats the adapter as empty, for
		// example when deciding whether to show an empty view.
		return false;
	}
}
