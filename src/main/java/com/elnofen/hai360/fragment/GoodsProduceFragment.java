/*
 * Shows a goods detail's introduction HTML in a WebView, a merchant website button and a detail
 * image, all taken from a serialized goods bean in the fragment arguments. onCreate reads the bean
 * and registers a broadcast receiver, onCreateView finds the views, and onActivityCreated fills
 * them once they exist. The detail image first comes from the host activity's first image URL and
 * is replaced whenever a "GoodsDetailImgReceiver" broadcast carries an "img_url" extra.
 */
package com.elnofen.hai360.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.activity.BrowserActivity;
import com.elnofen.hai360.activity.GoodsDetailActivity;
import com.elnofen.hai360.bean.GoodsDetailNewResultBean;
import com.elnofen.hai360.support.image.DefaultImageListener;
import com.elnofen.hai360.support.stats.EventTracker;

public class GoodsProduceFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	private WebView webView;
	private Button webUrlButton;
	private GoodsDetailNewResultBean goodsDetail;
	private String merchantUrl;// 商家网址
	private BroadcastReceiver receiver = null;

	// 图片展示
	private ImageView detailImageView;
	/**
	 * One default drawable stands in while loading, for an empty URI and on failure; loaded images
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.detail_goods_default)
				.showImageForEmptyUri(R.drawable.detail_goods_default)
				.showImageOnFail(R.drawable.detail_goods_default).cacheInMemory()
				.cacheOnDisc().build();

	/**
	 * Stores the bean under the "value" key that onCreate reads back.
	 */
	public static GoodsProduceFragment newInstance(
			GoodsDetailNewResultBean goodsDetail) {

		GoodsProduceFragment fragment = new GoodsProduceFragment();

		Bundle b = new Bundle();
		b.putSerializable("value", goodsDetail);

		fragment.setArguments(b);
		return fragment;
	}

	public GoodsProduceFragment() {
	}
	
	private GoodsDetailActivity hostActivity;
	/**
	 * The cast accepts only a GoodsDetailActivity; the click tracking and the first-image lookup
	 * in onActivityCreated read this field.
	 */
	public void attachActivity(Activity activity){
		hostActivity = (GoodsDetailActivity)activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.to_web_url:
			intent = new Intent(getActivity(), BrowserActivity.class);
			intent.putExtra("APP_URL", merchantUrl);
			EventTracker.onEvent(hostActivity, "th_gooddetails_go_website");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			goodsDetail = (GoodsDetailNewResultBean) getArguments()
					.getSerializable("value");
		}
		
		receiver = new DetailImageReceiver();
		// Registered on the host activity and unregistered from it in onDestroy, so these two
		// calls must stay paired.
		getActivity().registerReceiver(receiver, new IntentFilter("GoodsDetailImgReceiver"));
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_goods_produce, container,
				false);

		webView = (WebView) rootView.findViewById(R.id.webview);

		webUrlButton = (Button) rootView.findViewById(R.id.to_web_url);
		detailImageView = (ImageView)rootView.findViewById(R.id.img_details);
		
		return rootView;
	}

	class DetailImageReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent arg1) {
			if (arg1 != null) {
				// Any exception while reading the extra or loading the image is ignored, and the
				// current image stays.
				try {
					String url = arg1.getStringExtra("img_url");
					ImageLoader.getInstance().displayImage(url, detailImageView, imageOptions, DefaultImageListener.getInstance());

				} catch (Exception e) {
				}
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (goodsDetail != null) {
			if (goodsDetail.mGoodsDetailIntroduce != null) {
				// Every "<img" gains width="100%" so images fit the view, e.g. <img src="a.jpg">
				// becomes <img width="100%" src="a.jpg">; the escaped text "<\/style>" is turned
				// back into "</style>".
				String html = goodsDetail.mGoodsDetailIntroduce.replace("<img",
						"<img " + "width=\"" + "100%\"").replace("<\\/style>",
						"</style>");
				loadIntroduction(html);
			}
			// The button shows only for a non-empty website, whose address onClick then passes to
			// BrowserActivity as the "APP_URL" extra.
			if (goodsDetail.mMerchantWebSite != null
					&& goodsDetail.mMerchantWebSite.length() > 0) {
				this.merchantUrl = goodsDetail.mMerchantWebSite;
				webUrlButton.setOnClickListener(this);
				webUrlButton.setVisibility(View.VISIBLE);
			} else {
				webUrlButton.setVisibility(View.GONE);
			}
			
			//显示商品详情首图
			try {
				// The first URL in the image list of the host's fragment1 becomes the detail
				// image; any exception here is ignored and no image is loaded.
				if (hostActivity.fragment1.imageUrls != null && hostActivity.fragment1.imageUrls.size() > 0) {
					String url = hostActivity.fragment1.imageUrls.get(0);
					ImageLoader.getInstance().displayImage(url, detailImageView, imageOptions, DefaultImageListener.getInstance());
				}
			} catch (Exception e) {
			}
		}
	}

	private void loadIntroduction(String html) {
		WebSettings settings = webView.getSettings();
		// Single-column layout and smaller text keep the page within the screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		// 默认设置 utf-8
		if (html != null)
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
}
