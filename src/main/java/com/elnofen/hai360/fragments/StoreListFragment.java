/*
 * One tab of the collection list. The "fragment_index" argument 0, 1 or 2 picks the all,
 * depreciate or failure status sent with each request. The root view is built once and reused. The
 * first page loads lazily once the view exists, the tab is visible and nothing is loaded yet.
 * Pull-to-refresh reloads page 1, and load-more asks for the page after storeResult's. Responses
 * go to StoreListResponseHandler.
 */
package com.elnofen.hai360.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.StoreResultBean;
import com.elnofen.hai360.user.StoreAdapter;
import com.elnofen.hai360.utils.DensityUtils;

/**
 * 收藏夹项
 * 
 */
public class StoreListFragment extends BaseFragmentView implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	StoreAdapter storeAdapter;

	StoreResultBean storeResult;

	View emptyView;

	/**
	 * These strings are sent as the type parameter of RequestSender.requestStore.
	 */
	private final String STATUS_ALL = "all";
	private final String STATUS_DEPRECIATE = "depreciate";
	private final String STATUS_FAILURE = "failure";

	public StoreListFragment() {

	}

	public static StoreListFragment newInstance(int index) {
		Bundle bundle = new Bundle();
		bundle.putInt("fragment_index", index);
		StoreListFragment fragment = new StoreListFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Building only once keeps the list and its state when the pager recreates this fragment's
		// view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_pull_to_refresh_common, container, false);
			pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView_common);
			listView = pullListView.getAdapterView();
			listView.setDivider(null);
			// The default divider is removed and only a 10dp gap is kept between items.
			listView.setDividerHeight(DensityUtils.dip2px(getActivity(), 10));
			pullListView.setOnRefreshListener(this);
			pullListView.setOnLoadMoreListener(this);

			Bundle bundle = getArguments();
			if (bundle != null) {
				index = bundle.getInt("fragment_index");

				// The empty view is built only when arguments exist. Its message follows the
				// index, and it starts hidden before pullListView takes it as its empty view.
				emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_store_empty, null);
				TextView tvMsg = (TextView) emptyView.findViewById(R.id.tv_msg);
				((ImageButton) emptyView.findViewById(R.id.btn_go_home)).setOnClickListener(this);
				switch (index) {
				case 0:
					tvMsg.setText(getActivity().getString(R.string.hint_store_all));
					break;
				case 1:
					tvMsg.setText(getActivity().getString(R.string.hint_store_down));
					break;
				case 2:
					tvMsg.setText(getActivity().getString(R.string.hint_store_lose));
					break;

				default:
					break;
				}
				pullListView.setEmptyView(emptyView);
				emptyView.setVisibility(View.GONE);
			}

			viewCreated = true;
			// The view may become ready after the tab is already visible, so loading is attempted
			// here as well as from the base class.
			loadIfReady();
		}

		// A view can have only one parent. Detaching the reused root from its old container keeps
		// the new container's addView from failing.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	protected void loadIfReady() {
		// An index outside 0 to 2 loads nothing here. setRefreshing shows the spinner for the
		// request just sent.
		if (viewCreated && visibleToUser && !loaded) {
			switch (index) {
			case 0:
				requestStoreList(STATUS_ALL, 1);
				pullListView.setRefreshing();
				break;
			case 1:
				requestStoreList(STATUS_DEPRECIATE, 1);
				pullListView.setRefreshing();
				break;
			case 2:
				requestStoreList(STATUS_FAILURE, 1);
				pullListView.setRefreshing();
				break;
			}
		}
	}

	private void requestStoreList(String type, int page) {
		RequestSender.requestStore(page, type, new StoreListResponseHandler(this));
	}

	@Override
	public void onRefresh() {
		// Unlike loadIfReady, any index other than 0 or 1 falls through to the failure status.
		if (index == 0) {
			requestStoreList(STATUS_ALL, 1);
		} else if (index == 1) {
			requestStoreList(STATUS_DEPRECIATE, 1);
		} else {
			requestStoreList(STATUS_FAILURE, 1);
		}
	}

	@Override
	public void onLoadMore() {
		if (index == 0) {
			// Without a held result there is no page number to continue from, so load-more is
			// switched off. For example, index 1 with storeResult.page 3 asks for depreciate page
			// 4.
			if (storeResult != null) {
				requestStoreList(STATUS_ALL, storeResult.page + 1);
			} else {
				pullListView.setHasMore(false);
			}
		} else if (index == 1) {
			if (storeResult != null) {
				requestStoreList(STATUS_DEPRECIATE, storeResult.page + 1);
			} else {
				pullListView.setHasMore(false);
			}
		} else {
			if (storeResult != null) {
				requestStoreList(STATUS_FAILURE, storeResult.page + 1);
			} else {
				pullListView.setHasMore(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_home:
			// Closes the hosting activity, then sends a broadcast with action "action_reciver".
			getActivity().finish();
			Intent intent = new Intent("action_reciver");
			getActivity().sendBroadcast(intent);
			break;

		default:
			break;
		}

	}

}
