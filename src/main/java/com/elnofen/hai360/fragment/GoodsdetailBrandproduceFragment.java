/*
 * Shows a goods item's brand introduction as HTML in a CustomWebView, using a serialized bean
 * passed in the fragment arguments under "value". onCreate reads the bean, onCreateView finds the
 * web view, and onActivityCreated picks the text and loads it.
 */
package com.elnofen.hai360.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsDetailNewResultBean;
import com.elnofen.hai360.view.CustomWebView;

/**
 * 商品详情中的 商品品牌介绍
 */
public class GoodsdetailBrandproduceFragment extends Fragment {

	private View rootView;

	private CustomWebView webView;
	private GoodsDetailNewResultBean brandData;

	public static GoodsdetailBrandproduceFragment newInstance(
			GoodsDetailNewResultBean brandData) {

		GoodsdetailBrandproduceFragment fragment = new GoodsdetailBrandproduceFragment();

		Bundle b = new Bundle();
		b.putSerializable("value", brandData);

		fragment.setArguments(b);
		return fragment;
	}

	public GoodsdetailBrandproduceFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			brandData = (GoodsDetailNewResultBean) getArguments()
					.getSerializable("value");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_brand_produce, container,
				false);

		webView = (CustomWebView) rootView.findViewById(R.id.webview);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (brandData != null) {
			
			String html = null;
			//如果官方介绍为空，则显示商家介绍
			if(brandData.mGoodsBrandStroy!=null &&brandData.mGoodsBrandStroy.length()>0){
				// Each "<img" gains width="100%" so images fit the view width, and the escaped
				// "<\/style>" is restored to "</style>".
				html = brandData.mGoodsBrandStroy.replace("<img",
						"<img " + "width=\"" + "100%\"").replace("<\\/style>",
						"</style>");
			}else if (brandData.mMerchantIntroduce != null) {
				html = brandData.mMerchantIntroduce.replace("<img",
						"<img " + "width=\"" + "100%\"").replace("<\\/style>",
						"</style>");
			}
			loadHtml(html);
		}
	}

	private void loadHtml(String html) {
		WebSettings settings = webView.getSettings();
		// Single-column layout and smaller text keep the HTML within the screen width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		// 默认设置 utf-8
		if (html != null)
			webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
