/*
 * Renders a goods item's brand text in a web view. It prefers story and falls back to
 * merchant_produce. onCreate reads the bean from the arguments, onCreateView finds the web view,
 * and onActivityCreated loads the HTML.
 */
package com.elnofen.hai360.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsDetailResultBean;
import com.elnofen.hai360.view.CustWebView;

public class GoodsdetailBrandproduceFragment extends Fragment {
	
	private CustWebView webView;
	private GoodsDetailResultBean detailBean;
	private View rootView;
	
	public static GoodsdetailBrandproduceFragment newInstance(GoodsDetailResultBean bean) {
		GoodsdetailBrandproduceFragment fragment = new GoodsdetailBrandproduceFragment();
		Bundle args = new Bundle();
		args.putSerializable("value", bean);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != getArguments()) {
			detailBean = (GoodsDetailResultBean) getArguments().getSerializable("value");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_brand_produce, container, false);
		webView = (CustWebView) rootView.findViewById(R.id.webview);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (null != detailBean) {
			String source = "";
			// story is used only when it is non-null and non-empty. Otherwise merchant_produce is
			// taken as it is; for example, an empty story picks merchant_produce even if that is
			// null.
			if (null != detailBean.story && detailBean.story.length() > 0) {
				source = detailBean.story;
			} else {
				source = detailBean.merchant_produce;
			}
			// A null source passes through as null, so the settings are applied but nothing loads.
			// Any other source gets the full-width image and closing-style-tag rewrites.
			loadHtml(null == source ? null : source.replace("<img", "<img width=\"100%\"").replace("<\\/style>", "</style>"));
		}
	}
	
	/**
	 * The layout and text-size settings are applied even when the source is null and nothing is
	 * loaded.
	 */
	private void loadHtml(String source) {
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		if (null != source) {
			webView.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
