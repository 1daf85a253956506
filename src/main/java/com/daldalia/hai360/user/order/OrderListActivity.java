/*
 * Shows a paged list of orders of the type in the "order_type" extra, titled with
 * "order_type_name". Pages come from AddressApi.getOrderList: page 1 on create, on reload, on
 * refresh and when a detail screen returns RESULT_OK, and the stored page plus one on load more.
 * Every reply lands in onResponse. There, a reply either rebuilds the adapter and the stored
 * result (when no adapter exists yet or mPullToRefreshListView.e() is true) or is appended to the
 * stored result.
 */
package com.daldalia.hai360.user.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.OrderListResultBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.a_2;
import com.elnofen.hai360.R;

/**
 * <p/>
 * 订单列表展示
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, AddressApi
        .ResponseListener, PullToRefreshBase.b, a_2 {

    /**
     * REPAY_RESULT_REQUEST_CODE is also used by OrderDetailActivity when it opens the
     * failed-payment screen; only TO_ORDER_DETAIL_REQUEST_CODE is handled here.
     */
    public static final int TO_ORDER_DETAIL_REQUEST_CODE = 1000;
    public static final int REPAY_RESULT_REQUEST_CODE = 1001;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private OrderListAdapter mOrderListAdapter;
    /**
     * Accumulates the pages shown; its page field gives the next page for onLoadMore. It stays
     * null until the first successful reply.
     */
    private OrderListResultBean mOrderListResultBean;
    private int mOrderType;                 //订单类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // mOrderType is still 0 at this point, so a missing extra gives type 0.
        mOrderType = getIntent().getIntExtra("order_type", mOrderType);
        prepareView();
        showProgress();
        getOrderList(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_ORDER_DETAIL_REQUEST_CODE
                && resultCode == RESULT_OK) {
            mPullToRefreshListView.g();
            onRefresh();
        }
    }

    private void prepareView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.order_list);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);
        mListView = (ListView) mPullToRefreshListView.getAdapterView();
        mListView.setDivider(null);
        mListView.setDividerHeight(0);
        //订单类型
        initHeader(findViewById(R.id.header_view), getIntent().getStringExtra("order_type_name"), "", this, null);
    }

    /**
     * @param page 页码
     */
    private void getOrderList(int page) {
        // Unlike the single-order fetch in OrderDetailActivity, this passes no order number and -1
        // for isNew.
        AddressApi.getOrderList(page, mOrderType, null, -1, this);
    }


    @Override
    public void onReload() {
        super.onReload();
        showProgress();
        getOrderList(1);
    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        if (result.isSuccess()) {
            OrderListResultBean orderListResultBean = (OrderListResultBean) result;
            // When the adapter is rebuilt, the new result becomes the stored one and the list
            // scrolls to the top. Otherwise the reply's entries are appended to the stored result.
            if (mOrderListAdapter == null || mPullToRefreshListView.e()) {
                mOrderListResultBean = orderListResultBean;
                mOrderListAdapter = new OrderListAdapter(this, mOrderListResultBean.list);
                mListView.setAdapter(mOrderListAdapter);
                // smoothScrollToPosition exists only from API level 8, so older devices skip the
                // scroll.
                if (Build.VERSION.SDK_INT >= 8) {
                    mListView.smoothScrollToPosition(0);
                }
            } else {
                mOrderListResultBean.append(orderListResultBean);
            }
            mOrderListAdapter.notifyDataSetChanged();
            mPullToRefreshListView.a(orderListResultBean.list.size() >= 30);
            if (mOrderListAdapter.getCount() == 0) {
                findViewById(R.id.result_nil_view).setVisibility(View.VISIBLE);
            }
        } else {
            // A failed reply shows the load-failed view only if nothing was ever shown; otherwise
            // the current list stays.
            if (mOrderListAdapter == null) {
                showLoadFailedView();
            }
        }
        mPullToRefreshListView.k();
        mPullToRefreshListView.f();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            StatisticsUtils.recordEvent(this, "订单列表_返回");
            finish();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more requests before the first successful reply are ignored, since there is no page
        // number to continue from.
        if (mOrderListResultBean != null) {
            getOrderList(mOrderListResultBean.page + 1);
        }
    }

    @Override
    public void onRefresh() {
        getOrderList(1);
    }
}
