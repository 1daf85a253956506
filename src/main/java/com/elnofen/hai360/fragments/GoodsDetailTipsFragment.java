/*
 * Renders a goods detail's tips HTML in a web view. newInstance stores the bean serialized in the
 * arguments, and onCreate reads it back. onCreateView finds the web view, and onActivityCreated
 * loads the HTML, in that lifecycle order.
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

public class GoodsDetailTipsFragment extends Fragment {
	
	private CustWebView webView;
	private GoodsDetailResultBean detailBean;
	private View rootView;
	
	public static GoodsDetailTipsFragment newInstance(GoodsDetailResultBean bean) {
		GoodsDetailTipsFragment fragment = new GoodsDetailTipsFragment();
		Bundle args = new Bundle();
		args.putSerializable("value", bean);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_goods_detail_tips, container, false);
		webView = (CustWebView) rootView.findViewById(R.id.webview);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments, detailBean stays null and nothing is loaded.
		if (null != getArguments()) {
			detailBean = (GoodsDetailResultBean) getArguments().getSerializable("value");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (null != detailBean && null != detailBean.tips) {
			// Every "<img" gets width="100%", so images fit the view's width; for example, <img
			// src=x> becomes <img width="100%" src=x>. Each backslash-escaped "<\/style>" becomes
			// "</style>", so the style block closes.
			loadHtml(detailBean.tips.replace("<img", "<img width=\"100%\"").replace("<\\/style>", "</style>"));
		}
	}
	
	/**
	 * Applies single-column layout and smaller text before loading. A null source leaves the view
	 * empty.
	 */
	private void loadHtml(String source) {
		WebSettings settings = webView.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setTextSize(WebSettings.TextSize.SMALLER);
		if (null != source) {
			// Unlike loadData, loadDataWithBaseURL takes the raw HTML without percent-escaping.
			// utf-8 is declared as the encoding, and there is no base URL.
			webView.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
