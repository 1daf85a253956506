/*
 * Shows one goods item as a page: title, RMB price, price in the goods' own currency, a
 * struck-through market price, an image, an out-of-stock marker and a store (favourite) toggle.
 * The goods comes from the constructor, from setGoods, or from the arguments in onCreate.
 * onCreateView only finds the views, and onActivityCreated fills them, so goods must be non-null
 * by then. Tapping the item opens GoodsDetailActivity for its skuId. Tapping the store button
 * sends an add or delete request, and on success storeChangeListener flips goods.isStore and
 * redraws the button through refreshStoreButton.
 */
package com.daldalia.hai360.home.model;

import java.util.List;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CheckStoreResultBean;
import com.daldalia.hai360.bean.GoodsBean;
import com.daldalia.hai360.goods.GoodsDetailActivity;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;

public class GodFragment extends Fragment {

	private TextView titleView;
	private ImageView imageView;
	private TextView priceView;
	private TextView marketPriceView;
	private TextView currencyPriceView;
	private TextView priceTitleView;
	private View parentView;
	/**
	 * Read by every callback below. Its fields are used from onActivityCreated onward.
	 */
	GoodsBean goods;
	private View nilView;

	/**
	 * The index argument is not kept; only goods is stored, also in the arguments, from which a
	 * fragment rebuilt by the system takes it back.
	 */
	public GodFragment(GoodsBean goods, int index) {
		this.goods = goods;
		Bundle args = new Bundle();
		args.putSerializable("goods", goods);
		setArguments(args);
	}

	/**
	 * Fragments that the system recreates are built through this constructor, so goods must then
	 * come from setGoods or from the "goods" argument read in onCreate.
	 */
	public GodFragment() {
	}

	/**
	 * Views that are already filled are not refreshed. onCreate reads the arguments only when
	 * goods is null, so a value set here before onCreate takes precedence over them.
	 */
	public void setGoods(GoodsBean goods) {
		this.goods = goods;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (goods == null && getArguments() != null) {
			goods = (GoodsBean) getArguments().getSerializable("goods");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without being attached; the fragment manager adds the returned view
		// itself.
		View view = inflater.inflate(R.layout.fragment_god, null);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		imageView = (ImageView) view.findViewById(R.id.img);
		priceView = (TextView) view.findViewById(R.id.global_price);
		marketPriceView = (TextView) view.findViewById(R.id.global_price2);
		currencyPriceView = (TextView) view.findViewById(R.id.global_price3);
		priceTitleView = (TextView) view.findViewById(R.id.global_price_title);
		parentView = view.findViewById(R.id.view_parent);
		// storeButton is declared further down in the class and is used by refreshStoreButton, so
		// that method only works after this line has run.
		storeButton = (ImageButton) view.findViewById(R.id.god_store);
		nilView = view.findViewById(R.id.god_nil);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText(goods.name);
		// The RMB sell price gets a symbol prefix. The currency price goes in parentheses, so a
		// symbol "$" and a price of 12.5 give "($12.5)".
		priceView.setText("\uffe5" + goods.sellPriceRmb);
		currencyPriceView.setText("(" + goods.currencySymbol + goods.sellPrice
				+ ")");
		// The market price shows only when it is positive. A zero or negative value hides both the
		// price and its title label.
		if (goods.marketPriceRmb > 0) {
			marketPriceView.setText("" + goods.marketPriceRmb);
			// setFlags replaces the paint's whole flag set, which leaves strike-through as its
			// only flag.
			marketPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			marketPriceView.setVisibility(View.GONE);
			priceTitleView.setVisibility(View.GONE);
		}

		// displayOptions is a field initializer, so it already exists here. It supplies the
		// placeholder shown while loading, for an empty URI and on failure.
		ImageLoader.getInstance().displayImage(goods.originalPaiyunimg,
				imageView, displayOptions);
		parentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A statistics event is recorded before the detail screen is opened.
				StatisticsUtils.record(getActivity(), "商品列表_接口_商品点击次数");
				Intent intent = new Intent(getActivity(),
						GoodsDetailActivity.class);
				intent.putExtra("skuId", goods.skuId);
				intent.putExtra("selected", 0);
				intent.putExtra("isDesc", 0);
				getActivity().startActivity(intent);
				// overridePendingTransition must follow startActivity directly for the custom
				// enter and exit animations to apply.
				getActivity().overridePendingTransition(
						R.anim.activity_anim_in, R.anim.activity_anim_out);
			}
		});
		storeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When no user is logged in, the tap is ignored without any message.
				if (App.user == null) {
					return;
				}
				// The current flag decides between delete and add. The flag itself changes only in
				// storeChangeListener on success, so a failed request leaves the button as it was.
				if (goods.isStore) {
					AddressApi
							.delStoredSkuList(
									"[\"" + goods.skuId + "\"]",
									storeChangeListener);
				} else {
					AddressApi.addStoredSkuList("["
							+ goods.skuId
							+ "]", storeChangeListener);
				}
			}
		});

		// A stock count of 0 shows the out-of-stock marker; any other value hides it.
		nilView.setVisibility(goods.storeNums == 0 ? View.VISIBLE
				: View.GONE);

		// Sets the button image from the isStore value the goods arrived with.
		refreshStoreButton();

	}

	ImageButton storeButton;
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj)
			.cacheInMemory().cacheOnDisc().build();

	/**
	 * Takes only the first element of isStored as this item's status, so it expects a result for a
	 * single sku.
	 */
	AddressApi.ResponseListener storeStatusListener = new AddressApi.ResponseListener() {

		@Override
		public void onResponse(BaseResultBean result) {

			if (result.isSuccess()) {
				List<Boolean> isStoreList = ((CheckStoreResultBean) result).isStored;
				goods.isStore = isStoreList.get(0);
				refreshStoreButton();
			}

		}
	};

	AddressApi.ResponseListener storeChangeListener = new AddressApi.ResponseListener() {

		@Override
		public void onResponse(BaseResultBean result) {
			if (result.isSuccess()) {
				// The flag is toggled rather than read from the server, so it stays correct only
				// if each request matches the state at the time of the tap.
				goods.isStore = !goods.isStore;
				if (goods.isStore) {
					App.showToast("已加入收藏。");
				} else {
					App.showToast("已取消收藏。");
				}
				refreshStoreButton();
			}

		}
	};

	/**
	 * Chooses between the stored and not-stored images. storeButton must already be found, so this
	 * must not run before onCreateView.
	 */
	public void refreshStoreButton() {
		if (goods.isStore) {
			storeButton.setImageResource(R.drawable.new_odd_stored_btn);
		} else {
			storeButton.setImageResource(R.drawable.new_odd_store_btn);
		}
	}

}
