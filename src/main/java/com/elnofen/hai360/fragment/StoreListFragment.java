/*
 * Shows one paged, filtered list of stores in a pull-to-refresh list, with the filter chosen by
 * the index passed to newInstance: 0 for all, 1 for depreciate, 2 for failure. onCreateView builds
 * the view once, keeps it in mContentView, and calls loadData, which requests page 1 only when the
 * base-class flags allow. A pull to refresh requests page 1 again, and load-more requests the page
 * after storeResult.page; each response goes to a StoreListCallback built with this fragment. The
 * empty view's home button finishes the host activity and broadcasts action_reciver.
 */
package com.elnofen.hai360.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.a_2;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.StoreAdapter;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseFragmentView;
import com.elnofen.hai360.bean.StoreResultBean;
import com.elnofen.hai360.utils.DensityUtils;

public class StoreListFragment extends BaseFragmentView implements View.OnClickListener, PullToRefreshBase.b, a_2 {

    /**
     * The index is read back in onCreateView into mCurrentIndex and selects the filter.
     */
    public static StoreListFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_index", index);
        StoreListFragment fragment = new StoreListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    View emptyView;
    StoreAdapter storeAdapter;
    StoreResultBean storeResult;

    private final String filterAll = "all";
    private final String filterDepreciate = "depreciate";
    private final String filterFailure = "failure";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation and setup run only on the first call; later calls reuse the cached view and
        // skip the initial load.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_pull_to_refresh_common, container, false);
            mPullListView = (PullToRefreshListView) mContentView.findViewById(R.id.pullToRefreshListView_common);
            mListView = (ListView) mPullListView.getAdapterView();
            mListView.setDivider(null);
            // The divider is removed and replaced by a 10 dp gap, converted to pixels for the
            // device density.
            mListView.setDividerHeight(DensityUtils.dp2px(getActivity(), 10.0F));
            mPullListView.setOnRefreshListener(this);
            mPullListView.setOnLoadMoreListener(this);

            Bundle arguments = getArguments();
            // Without arguments, mCurrentIndex keeps its current value and no empty view is
            // attached.
            if (arguments != null) {
                mCurrentIndex = arguments.getInt("fragment_index");

                emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_store_empty, null);
                ImageButton imageButton_home = (ImageButton) emptyView.findViewById(R.id.btn_go_home);
                imageButton_home.setOnClickListener(this);
                mPullListView.setEmptyView(emptyView);
                // Hidden at first so it does not show before the first load has run.
                emptyView.setVisibility(View.GONE);
            }

            mDataLoaded = true;
            loadData();
        }

        // A cached view can still be attached to an earlier container; it is detached here because
        // a View can have only one parent.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    protected void loadData() {
        // Nothing is requested unless all three base-class flags pass, and an index outside 0 to 2
        // requests nothing here. In onRefresh and onLoadMore, by contrast, any index other than 0
        // or 1 uses the failure filter.
        if (mDataLoaded && mVisibleLoaded && !mNeedRefresh) {
            switch (mCurrentIndex) {
                case 0:
                    loadStores(filterAll, 1);
                    mPullListView.g();
                    break;
                case 1:
                    loadStores(filterDepreciate, 1);
                    mPullListView.g();
                    break;
                case 2:
                    loadStores(filterFailure, 1);
                    mPullListView.g();
                    break;
            }
        }
    }

    private void loadStores(String filter, int page) {
        ApiClient.getStores(page, filter, new StoreListCallback(this));
    }

    @Override
    public void onRefresh() {
        if (mCurrentIndex == 0) {
            loadStores(filterAll, 1);
        } else if (mCurrentIndex == 1) {
            loadStores(filterDepreciate, 1);
        } else {
            loadStores(filterFailure, 1);
        }
    }

    /**
     * Asks for the page after the last one loaded: if storeResult.page is 2, page 3 is requested.
     * While storeResult is null no request is made, and a(false) is called on the list instead.
     */
    @Override
    public void onLoadMore() {
        if (mCurrentIndex == 0) {
            if (storeResult != null) {
                loadStores(filterAll, storeResult.page + 1);
            } else {
                mPullListView.a(false);
            }
        } else if (mCurrentIndex == 1) {
            if (storeResult != null) {
                loadStores(filterDepreciate, storeResult.page + 1);
            } else {
                mPullListView.a(false);
            }
        } else {
            if (storeResult != null) {
                loadStores(filterFailure, storeResult.page + 1);
            } else {
                mPullListView.a(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go_home:
                // The host activity is finished, and action_reciver is broadcast through it for
                // other receivers.
                getActivity().finish();

                Intent intent = new Intent("action_reciver");
                getActivity().sendBroadcast(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
