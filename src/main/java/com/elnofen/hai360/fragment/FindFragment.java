/*
 * Lists the goods of one category in an XListView, showing cached goods first and then fetching
 * pages through ApiClient with a single in-flight request guard. newInstance puts the CategoryBean
 * into the arguments, and onCreate reads it back and registers stateReceiver for "onpagestate"
 * broadcasts; onDestroy unregisters it. onActivityCreated fills the adapter from the cache keyed
 * by the category id, and only the fragment at position 0 loads straight away; the others wait for
 * loadFirstPage. Replies go to a GoodsFindResponseCallback that holds this fragment, while
 * showEmptyView and showFailedView swap the list for a status view.
 */
package com.elnofen.hai360.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.huewu.pla.lib.XListView;
import com.elnofen.hai360.R;
import com.elnofen.hai360.activity.FindActivity;
import com.elnofen.hai360.adapter.FindGoodsAdapter;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.bean.CategoryBean;
import com.elnofen.hai360.bean.GoodsFindResultBean;

/**
 * 分类页面 - ListView
 */
public class FindFragment extends Fragment implements XListView.a{

	/**
	 * category must not be null: onActivityCreated and requestGoods read category.id, which would
	 * throw a NullPointerException.
	 */
	public static FindFragment newInstance(CategoryBean category) {
		FindFragment fragment = new FindFragment();
		Bundle b = new Bundle();
		b.putSerializable("CATEGORY_BEAN", category);
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * When the fragment has arguments, onCreate overwrites this value with the category stored
	 * there.
	 */
	public void setCategory(CategoryBean category) {
		this.category = category;
	}

	XListView listView;
	FindGoodsAdapter goodsAdapter;

	View emptyView;
	View failedView;

	Button reloadButton;

	CategoryBean category;
	/**
	 * Starts as an empty bean, so the first onActivityCreated takes the cache branch; onDestroy
	 * sets it to null.
	 */
	GoodsFindResultBean goodsResult = new GoodsFindResultBean();
	FindActivity.PageSelectListener pageListener;
	/**
	 * Set through setPageSelectListener; while it stays at its default of 0, onActivityCreated
	 * loads the first page itself.
	 */
	int position;

	/**
	 * While this is true, requestGoods drops any new request, so a refresh cannot overlap a load
	 * already in flight.
	 */
	boolean requesting = false;

	android.view.View.OnClickListener reloadClickListener = new ReloadClickListener(this);

	public void setPageSelectListener(FindActivity.PageSelectListener listener, int position) {
		pageListener = listener;
		this.position = position;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			category = (CategoryBean) getArguments().getSerializable(
					"CATEGORY_BEAN");
		// Registered on the activity, so it must be unregistered with the same activity in
		// onDestroy.
		getActivity().registerReceiver(stateReceiver,
				new IntentFilter("onpagestate"));
	}

	/**
	 * Field initializers run when the fragment is constructed, so the receiver already exists when
	 * onCreate registers it.
	 */
	BroadcastReceiver stateReceiver = new PageStateReceiver(this);

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_find, null);

		listView = (XListView) v.findViewById(R.id.list);
		listView.setBtnBackTop((ImageButton) v.findViewById(R.id.back_top));
		emptyView = v.findViewById(R.id.result_nil_view);
		failedView = v.findViewById(R.id.failed_view);

		reloadButton = (Button) v.findViewById(R.id.reload);

		// Turned on here, but onActivityCreated turns it off again whenever no goods were held.
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		reloadButton.setOnClickListener(reloadClickListener);

		goodsAdapter = new FindGoodsAdapter(getActivity());
		listView.setAdapter(goodsAdapter);
		listView.setOnScrollListener(new GoodsScrollListener(this));

		return v;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This branch is taken whenever no goods are held, which includes a newly created
		// fragment.
		if (goodsResult == null
				|| goodsResult.goodsBeans == null
				|| goodsResult.goodsBeans.size() <= 0) {
			// The cache may return null or an empty list, so the adapter is filled only after the
			// check below.
			goodsResult = (GoodsFindResultBean) new GoodsFindResultBean().readCache(getActivity(),
					category.id + "");
			if (goodsResult != null && goodsResult.goodsBeans != null
					&& goodsResult.goodsBeans.size() > 0) {
				goodsAdapter.setData(goodsResult.goodsBeans);
				goodsAdapter.notifyDataSetChanged();
			}
			if (position == 0)
				loadFirstPage();
			// Load-more stays off after a cache load; the b() callback does nothing in any case.
			listView.setPullLoadEnable(false);
		} else {
			goodsAdapter.setData(goodsResult.goodsBeans);
			goodsAdapter.notifyDataSetChanged();
		}
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
		goodsResult = null;
		getActivity().unregisterReceiver(stateReceiver);
	}

	public void loadFirstPage() {
		// isFirst forces one request per category even when goods are already shown; clearing it
		// means later calls request again only if the list is empty.
		if (category.isFirst
				|| goodsResult == null
				|| goodsResult.goodsBeans == null
				|| goodsResult.goodsBeans.size() == 0) {
			category.isFirst = false;
			// The timestamp is in whole seconds: 1,700,000,000,123 ms becomes 1,700,000,000.
			requestGoods(1, 1, System.currentTimeMillis() / 1000);
			listView.c();
			listView.setPullLoadEnable(false);
		}
	}

	public void requestGoods(int type, int page_index, long timestamps) {
		if (requesting)
			return;
		requesting = true;
		ApiClient.requestFindGoods(type, category.id, page_index,
				timestamps, new GoodsFindResponseCallback(this));
	}

	// 下拉刷新
	@Override
	public void a() {
		requestGoods(1, 1, System.currentTimeMillis() / 1000);
	}

	// 加载更多，不处理
	@Override
	public void b() {
	}
	
	/**
	 * The list, the empty view and the failed view are shown one at a time; neither of these
	 * methods makes the list visible again.
	 */
	void showEmptyView() {
		listView.setVisibility(View.GONE);
		failedView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
	}

	void showFailedView() {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		failedView.setVisibility(View.VISIBLE);
	}

}
