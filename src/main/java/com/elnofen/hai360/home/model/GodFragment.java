/*
 * Shows one GoodsBean: its name, RMB price, price in its own currency, a struck-through market
 * price when there is one, its image, a marker when stock is zero, and a favourite button. Views
 * are looked up in onCreateView and filled in onActivityCreated, so goods must be known by then.
 * They come from the constructor, from setGoods, or from the "goods" argument read back in
 * onCreate. Clicks and the replies to favourite requests go to listener objects built with this
 * fragment.
 */
package com.elnofen.hai360.home.model;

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
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.GoodsBean;

public class GodFragment extends Fragment {

	private View parentView;

	private ImageView imageView;

	private TextView titleView;

	private TextView priceView;

	private TextView marketPriceView;

	private TextView priceTitleView;

	private TextView currencyPriceView;

	ImageButton storeButton;

	GoodsBean goods;

	private View nilView;

	/**
	 * The position argument is not kept; only the goods are stored, also in the arguments, from
	 * which a fragment rebuilt by the system takes them back.
	 */
	public GodFragment(GoodsBean goods, int position) {
		this.goods = goods;
		Bundle args = new Bundle();
		args.putSerializable("goods", goods);
		setArguments(args);
	}

	/**
	 * The system recreates fragments through this no-argument constructor; goods then come only
	 * from the arguments in onCreate.
	 */
	public GodFragment() {
	}

	public void setGoods(GoodsBean goods) {
		this.goods = goods;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goods given by the constructor or setGoods take precedence; the arguments are read only
		// when none were given.
		if (goods == null && getArguments() != null) {
			goods = (GoodsBean) getArguments().getSerializable("goods");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_god, null);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		imageView = (ImageView) view.findViewById(R.id.img);
		priceView = (TextView) view.findViewById(R.id.global_price);
		marketPriceView = (TextView) view.findViewById(R.id.global_price2);
		currencyPriceView = (TextView) view.findViewById(R.id.global_price3);

		priceTitleView = (TextView) view.findViewById(R.id.global_price_title);

		parentView = view.findViewById(R.id.view_parent);
		storeButton = (ImageButton) view.findViewById(R.id.god_store);
		nilView = view.findViewById(R.id.god_nil);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleView.setText(goods.name);
		priceView.setText("￥" + goods.sellPriceRmb);
		// For example, symbol $ and sell price 12 give ($12).
		currencyPriceView.setText("(" + goods.currencySymbol  + goods.sellPrice + ")");
		// A market price of 0 or less hides both the struck-through price and its title.
		if (goods.marketPriceRmb > 0) {
			marketPriceView.setText("" + goods.marketPriceRmb);
			marketPriceView.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			marketPriceView.setVisibility(View.GONE);
			priceTitleView.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(goods.originalPaiyunimg,
				imageView, options);
		parentView.setOnClickListener(new GodDetailClickListener(this));
		storeButton.setOnClickListener(new GodStoreClickListener(this));
		// A stock count of exactly 0 shows the nil view; any other count hides it.
		nilView.setVisibility(goods.storeNums == 0 ? View.VISIBLE
				: View.GONE);
		updateStoreIcon();
	}

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_icon_category_tj)
			.showImageForEmptyUri(R.drawable.default_icon_category_tj)
			.showImageOnFail(R.drawable.default_icon_category_tj)
			.cacheInMemory().cacheOnDisc().build();

	/**
	 * Needs storeButton, so it works only after onCreateView; call it again whenever goods.isStore
	 * changes to redraw the button.
	 */
	public void updateStoreIcon() {
		if (goods.isStore) {
			storeButton.setImageResource(R.drawable.new_odd_stored_btn);
		} else {
			storeButton.setImageResource(R.drawable.new_odd_store_btn);
		}
	}

	RequestSender.Callback storeListListener = new GodUnstoreCallback(this) ;

	RequestSender.Callback storeStateListener = new GodStoreCallback(this) ;

}
