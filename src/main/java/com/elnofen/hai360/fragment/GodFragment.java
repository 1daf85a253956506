/*
 * Shows the detail card of one goods item: its title, its prices, its image, an out-of-stock mark
 * and a store toggle button. The goods come from the constructor or from setGoods, and onCreate
 * falls back to the "goods" argument when none is set. onCreateView only looks up the views, and
 * onActivityCreated fills them from goods and attaches the click listeners, so goods must be set
 * by then. The listeners and the two ApiCallback fields are each built with this fragment.
 */
package com.elnofen.hai360.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.bean.GoodsBean;

/**
 * 商品详情页
 */
public class GodFragment extends Fragment {
	private TextView titleView;
	private ImageView imageView;
	private TextView priceView;
	private TextView marketPriceView;
	private TextView rmbPriceView;
	private TextView marketPriceTitleView;
	private View parentView;
	ImageButton storeButton;
	private View nilView;
	/**
	 * Dereferenced without a null check in onActivityCreated and updateStoreButton.
	 */
	GoodsBean goods;

	/**
	 * The system recreates fragments through the public no-argument constructor, and goods then
	 * come back from the arguments in onCreate.
	 */
	public GodFragment() {
	}

	/**
	 * mType is accepted but not stored. The goods are also kept in the arguments, from which a
	 * fragment rebuilt by the system takes them back.
	 */
	public GodFragment(GoodsBean mGoods, int mType) {
		goods = mGoods;
		Bundle args = new Bundle();
		args.putSerializable("goods", mGoods);
		setArguments(args);
	}

	/**
	 * Calling this after onActivityCreated does not redraw the text or image; only
	 * updateStoreButton reads goods again.
	 */
	public void setGoods(GoodsBean mGoods) {
		goods = mGoods;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goods set directly take priority over the copy stored in the arguments.
		if (goods == null && getArguments() != null) {
			goods = (GoodsBean) getArguments().getSerializable("goods");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_god, null);
		titleView = ((TextView) v.findViewById(R.id.tv_title));
		imageView = ((ImageView) v.findViewById(R.id.img));
		priceView = ((TextView) v.findViewById(R.id.global_price));
		marketPriceView = ((TextView) v.findViewById(R.id.global_price2));
		rmbPriceView = ((TextView) v.findViewById(R.id.global_price3));
		marketPriceTitleView = ((TextView) v
				.findViewById(R.id.global_price_title));
		parentView = v.findViewById(R.id.view_parent);
		storeButton = (ImageButton) v.findViewById(R.id.god_store);
		nilView = v.findViewById(R.id.god_nil);
		return v;
	}

	/**
	 * One placeholder is used while loading, for an empty URI and on failure, and loaded images
	 * are cached in memory and on disk.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj)
			.cacheInMemory().cacheOnDisc().build();

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText(goods.name);
		// The RMB price is shown first with a full-width currency sign, followed by the local
		// price in brackets: symbol "$" and price 12.5 give "($12.5)".
		priceView.setText("\uffe5" + goods.sellPriceRmb);
		rmbPriceView.setText("(" + goods.currencySymbol + goods.sellPrice + ")");
		
		// The market price is shown struck through only when it is above zero; at 0.0, both the
		// price and its title are hidden.
		if (goods.marketPriceRmb > 0.0F) {
			marketPriceView.setText(goods.marketPriceRmb + "");
			marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			marketPriceView.setVisibility(View.GONE);
			marketPriceTitleView.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(goods.originalPaiyunimg,
				imageView, displayOptions);
		parentView.setOnClickListener(new ViewParentClickListener(this));
		storeButton.setOnClickListener(new StoreClickListener2(this));
		// The out-of-stock mark shows only when storeNums is exactly 0.
		nilView.setVisibility(goods.storeNums == 0 ? View.VISIBLE : View.GONE);
		updateStoreButton();
	}

	/**
	 * Reads goods.isStore on each call, so calling it after that flag changes brings the icon up
	 * to date.
	 */
	public void updateStoreButton() {
		if (goods.isStore) {
			storeButton.setImageResource(R.drawable.new_odd_stored_btn);
		} else {
			storeButton.setImageResource(R.drawable.new_odd_store_btn);
		}
	}

	/**
	 * Both callbacks are created when the fragment is constructed and hold a reference to it.
	 */
	ApiClient.ApiCallback storeStateCallback = new StoreStateCallback(this);
	ApiClient.ApiCallback storeCallback = new StoreResponseCallback(this);

}
