/*
 * One pager page listing the goods of a single category, with pull-to-refresh. When its activity
 * is created it shows goods already held or cached under the category id, and only the page at
 * position 0 fetches from the server straight away. Requests go through requestGoods, which sends
 * only while loading is false, with FindResponseListener taking the reply. A receiver for the
 * page-state broadcast is registered in onCreate and unregistered in onDestroy. The show methods
 * display one of list, empty view or failure view at a time.
 */
package com.elnofen.hai360.find;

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
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.CategoryBean;
import com.elnofen.hai360.bean.GoodsFindResultBean;

public class FindFragment extends Fragment implements XListView.IXListViewListener {

	XListView listView;
	GoodsFindAdapter adapter;
	View nilView;
	View failedView;
	Button reloadButton;
	/**
	 * Set from FindAdapter.instantiateItem through setPositionListener, with the page index.
	 */
	FindActivity.PositionListener positionListener;
	int position;

	CategoryBean category;
	/**
	 * Starts as an empty bean; onDestroy sets it to null.
	 */
	GoodsFindResultBean goodsResult= new GoodsFindResultBean();

	/**
	 * Set true when a request starts; while true, requestGoods sends nothing.
	 */
	boolean loading = false;

	/**
	 * The category goes into the arguments so a recreated fragment gets it back in onCreate.
	 */
	public static FindFragment newInstance(CategoryBean category) {
		FindFragment f = new FindFragment();
		Bundle args = new Bundle();
		args.putSerializable("CATEGORY_BEAN", category);
		f.setArguments(args);

		return f;
	}

	public void setCategory(CategoryBean category) {
		this.category = category;
	}

	public void setPositionListener(FindActivity.PositionListener positionListener, int position) {
		this.positionListener = positionListener;
		this.position = position;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
            category = (CategoryBean) getArguments().getSerializable("CATEGORY_BEAN");
        }
		// Registered on the activity, so onDestroy must unregister it to pair the call.
		getActivity().registerReceiver(pageStateReceiver, new IntentFilter(FindActivity.ACTION_ONPAGESTATE));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, null);

		listView = (XListView) view.findViewById(R.id.list);
		listView.setBtnBackTop((ImageButton) view.findViewById(R.id.back_top));
		
		nilView = view.findViewById(R.id.result_nil_view);
		failedView = view.findViewById(R.id.failed_view);
		reloadButton = (Button) view.findViewById(R.id.reload);
		
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		reloadButton.setOnClickListener(reloadClickListener);
		adapter = new GoodsFindAdapter(getActivity());
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new FindScrollListener(this));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Goods still held by this instance, for example after its view was rebuilt, are shown
		// again with no request.
		if (goodsResult != null && goodsResult.goodsBeans != null && goodsResult.goodsBeans.size() > 0) {
			adapter.setGoods(goodsResult.goodsBeans);
			adapter.notifyDataSetChanged();
		} else {
			goodsResult = (GoodsFindResultBean) new GoodsFindResultBean()
					.loadFromCache(getActivity(), "" + category.id);
			if (goodsResult != null && goodsResult.goodsBeans != null && goodsResult.goodsBeans.size() > 0) {
				adapter.setGoods(goodsResult.goodsBeans);
				adapter.notifyDataSetChanged();
			}

			// Only the first tab loads at once; other pages load only when something else calls
			// loadInitialPage.
			if (position == 0) {
				loadInitialPage();
			}
			// Pull-up loading is switched off on this path.
			listView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		goodsResult = null;
		getActivity().unregisterReceiver(pageStateReceiver);
	}
	
	/**
	 * Requests page 1 when the category is still flagged first or nothing is held, and clears the
	 * flag so a later call with goods present does nothing. The time is in seconds, e.g. 1,234,567
	 * ms gives 1,234.
	 */
	public void loadInitialPage() {
		if (category.isFirst || goodsResult == null || goodsResult.goodsBeans == null || goodsResult.goodsBeans.size() == 0) {
			category.isFirst = false;
			requestGoods(1, 1, System.currentTimeMillis() / 1000);
			listView.c();
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * page, type and scrollTime go unchanged to RequestSender.findGoods together with this page's
	 * category id.
	 */
	public void requestGoods(int page, int type, long scrollTime) {
		if (!loading) {
			loading = true;
			RequestSender.findGoods(page, type, category.id, scrollTime,
					new FindResponseListener(this));
		}
	}

	/**
	 * Pull-down refresh always asks for page 1 with the current time, subject to the loading
	 * guard.
	 */
	@Override
	public void onRefresh() {
		requestGoods(1, 1, System.currentTimeMillis() / 1000);
	}

	@Override
	public void onLoadMore() {}

	/**
	 * Field initializers run before onCreate, so both exist when registerReceiver and onCreateView
	 * use them.
	 */
	View.OnClickListener reloadClickListener = new FindRetryListener(this);
	BroadcastReceiver pageStateReceiver = new FindStateReceiver(this);

	/**
	 * Hides list and failure view and shows the empty-result view.
	 */
	void showNilView() {
		listView.setVisibility(View.GONE);
		failedView.setVisibility(View.GONE);
		nilView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides list and empty view and shows the failure view with its reload button.
	 */
	void showFailedView() {
		nilView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		failedView.setVisibility(View.VISIBLE);
	}

	void reload() {
		// The failure view gives way to the list again before the first page is fetched anew.
		failedView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		loadInitialPage();
	}
}
