/*
 * Binds product rows to a list view. getView inflates a row or reuses a recycled one, then fills
 * in image, title, RMB price, an optional original-currency price, merchant name, buyer count and,
 * when enabled, a discount label. One click listener is shared by all rows. Each bind stores the
 * shown product in the row's detail button tag, and GoodsItemClickListener reads it from there to
 * open the detail screen. The product list comes from setGoods and is read in place.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.text.Html;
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
import com.elnofen.hai360.bean.GoodsBean;

import java.text.MessageFormat;
import java.util.ArrayList;

//列表的适配器
public class GoodsAdapter extends BaseImageAdapter
{
	/**
	 * Set only by setEndReached and never cleared in this class. It is public so outside code can
	 * read it.
	 */
	public boolean endReached;

	/**
	 * Package-visible so GoodsItemClickListener can inflate nothing but still start activities
	 * from it.
	 */
	Context context;

	private ArrayList<GoodsBean> goods;
	private boolean showDiscount = false;
	private DisplayImageOptions imageOptions;
	
	/**
	 * {0} is the activity tag shown in the font colour and {1} is the product name. Tag "T" and
	 * name "N" give <font ...>T</font>N, which Html.fromHtml renders.
	 */
	private static final String PRICE_FORMAT = "<font color=\"#bd325c\">{0}</font>{1}";
	
	//商品详情点击监听器
	private View.OnClickListener itemClickListener;

	//构造函数
	public GoodsAdapter(Context context, boolean showDiscount)
	{
		this.context = context;
		this.showDiscount = showDiscount;

		// The same default drawable is shown while loading, for an empty URI and on failure.
		// Loaded images are cached in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_icon_category)
					.showImageForEmptyUri(R.drawable.default_icon_category)
					.showImageOnFail(R.drawable.default_icon_category)
					.cacheInMemory()
					.cacheOnDisc()
					.build();
		
		// A single instance serves every row, since the product is read from the clicked view's
		// tag.
		itemClickListener = new GoodsItemClickListener(this);
	}

	public void setEndReached()
	{
		endReached = true;
	}

	//设置数据
	public void setGoods(ArrayList<GoodsBean> goods)
	{
		this.goods = goods;
	}
	
	//获取列表长度
	public int getCount()
	{
		return goods == null ? 0 : goods.size();
	}

	//获取相关位置商品
	public GoodsBean getGoodsAt(int position)
	{
		return goods.get(position);
	}

	//获取位置item
	public Object getItem(int position)
	{
		return getGoodsAt(position);
	}
	
	//获取ID
	public long getItemId(int position)
	{
		return 0;
	}
	
	//适配器获取对应item View
	public View getView(int index, View view, ViewGroup container)
	{
		GoodsViewHolder holder = null;
		
		if(view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.item_goods, null);
			holder = new GoodsViewHolder(view);
			// The listener is attached only on inflate, and recycled rows keep it.
			holder.detailButton.setOnClickListener(itemClickListener);
			view.setTag(holder);
		}
		else
		{
			holder = (GoodsViewHolder) view.getTag();
		}
		
		// The tag is reset on every bind, so a recycled row's button refers to the product it now
		// shows.
		GoodsBean goods = getGoodsAt(index);
		
		//可以点击了。
		holder.detailButton.setTag(goods);
		
		// TextUtils.isEmpty treats both null and "" as no tag, and then the plain name is used.
		if(!TextUtils.isEmpty(goods.actTag))
		{
			holder.title.setText(Html.fromHtml(MessageFormat.format(PRICE_FORMAT, goods.actTag, goods.name)));
		}
		else
		{
			holder.title.setText(goods.name);
		}

		//显示图片
		ImageLoader.getInstance().displayImage(goods.paiyunimg, holder.icon, imageOptions, AppCleaner.getImageLoadingListener());
		
		// The bracketed price is hidden only when the symbol is the yuan sign and sellPrice equals
		// sellPriceRmb ignoring case. For example, "￥", "99", "99" hides it, while "$", "10" shows
		// "($10)".
		if(goods.currencySymbol.equalsIgnoreCase("￥") && goods.sellPrice.equalsIgnoreCase(goods.sellPriceRmb))
		{
			holder.originalPrice.setVisibility(View.GONE);
		}
		else
		{
			holder.originalPrice.setVisibility(View.VISIBLE);
			holder.originalPrice.setText("(" + goods.currencySymbol + goods.sellPrice + ")");
		}
		holder.price.setText("￥" + goods.sellPriceRmb);
		holder.shopName.setText(goods.merchantName);
		
		// Only -1 hides the count. A sale of 0 still shows "0人购买".
		if(goods.sale == -1)
		{
			holder.buyCount.setVisibility(View.GONE);
		}
		else
		{
			holder.buyCount.setVisibility(View.VISIBLE);
			holder.buyCount.setText(goods.sale + "人购买");
		}
		
		// With showDiscount off, the label's visibility is never touched and stays as the layout
		// sets it. A discount of 0 uses INVISIBLE, so the space is kept, and 8 shows "8折".
		if(showDiscount)
		{
			if(goods.discount == 0){
				holder.scaleInfo.setVisibility(View.INVISIBLE);
			}else{
			    holder.scaleInfo.setVisibility(View.VISIBLE);
			    holder.scaleInfo.setText(goods.discount + "折");
			}
		}
		
		return view;
	}
	
	private static final class GoodsViewHolder
	{
		View rootView;
		ImageView icon;
		TextView title;
		TextView price;
		TextView originalPrice;
		TextView shopName;
		TextView buyCount;
		TextView scaleInfo;

		View detailButton;
		
		public GoodsViewHolder(View rootView)
		{
			this.icon = (ImageView) rootView.findViewById(R.id.goods_icon);
			this.title = (TextView) rootView.findViewById(R.id.goods_title);
			this.price = (TextView) rootView.findViewById(R.id.goods_price);
			this.originalPrice = (TextView) rootView.findViewById(R.id.goods_price1);
			shopName = (TextView) rootView.findViewById(R.id.goods_web);
			buyCount = (TextView) rootView.findViewById(R.id.goods_buy_count);
			
			// Kept as a plain View because it only needs a click listener and a tag.
			detailButton = rootView.findViewById(R.id.to_detail);
			scaleInfo = (TextView) rootView.findViewById(R.id.scale_info);
		}
	}
}
