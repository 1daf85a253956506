/*
 * Shows a paged goods list for the category id from the intent, with pull-to-refresh and
 * load-more. Every request goes through getGoodsList to ApiClient.getRecommendGoods with this
 * activity as callback. onResponse either replaces the list (first load or refresh) or appends the
 * new page. Back, from the header or the key, goes through doFinish, which opens Hai360Activity
 * first when the screen was launched from a push.
 */
package com.elnofen.hai360.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.adapter.GoodsAdapter2;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.RecommendGoodsResultBean;
import com.elnofen.hai360.utils.ActivityHelper;

public class GlobalActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, ApiClient.ApiCallback {
    /***
     * 商品列表
     */
    private ListView mGoodsListView;
    GoodsAdapter2 mGoodsAdapter;
    PullToRefreshListView mPullToRefreshListView;
    private String title;//分类标题
    /**
     * onCreate overwrites this default with the cid extra, which is null if the extra is absent.
     */
    private String cid = "1";
    private boolean mFromPush;//来自推送
    /**
     * Set after the first full replacement. From then on, a pull refresh goes through a delayed
     * RefreshRunnable instead of a direct page-1 request.
     */
    private boolean mIsRefresh = false;

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory()
            .cacheOnDisc().build();

    /** 服务器返回的商品列表信息 */
    private RecommendGoodsResultBean mRecommendGoodsResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global);

        cid = getIntent().getStringExtra("cid");
        mFromPush = getIntent().getBooleanExtra("push", false);

        showProgress();
        getGoodsList(1);

        prepareView();
    }

    private void prepareView() {

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
        mGoodsListView.setDivider(null);

        mGoodsAdapter = new GoodsAdapter2(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setBackToTopView((ImageButton) findViewById(R.id.back_top));
        mGoodsListView.setAdapter(mGoodsAdapter);
        mPullToRefreshListView.setListAdapter(mGoodsAdapter);

        title = getIntent().getStringExtra("title");
        initHeader(findViewById(R.id.header_view), title, getString(R.string.share), this, null);
    }

    private void getGoodsList(int page) {
        // 获取分类商品列表信息
        ApiClient.getRecommendGoods(page, cid, this);
    }

    /**
     * 来自推送时，关闭前先打开 Hai360Activity
     */
    private void doFinish() {
        if (mFromPush) {
            // Only for push launches, this sets the sub channel, sends the action_reciver
            // broadcast and starts Hai360Activity before finishing.
            Hai360Application.setSubChannel(ActivityHelper.getSubChannel(this));
            sendBroadcast(new Intent("action_reciver"));
            startActivity(new Intent(this, Hai360Activity.class));
        }
        finish();
    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();

        if (result.isSuccess()) {
            RecommendGoodsResultBean newRecommendGoodsResultBean = (RecommendGoodsResultBean) result;
            // New pages are appended only when data exists and no pull refresh is running. A
            // refresh or the first load replaces the whole result and gives the adapter its list.
            if (mRecommendGoodsResultBean != null && !mPullToRefreshListView.isRefreshing()) {
                mRecommendGoodsResultBean.append(newRecommendGoodsResultBean);
            } else {
                mRecommendGoodsResultBean = newRecommendGoodsResultBean;
                mIsRefresh = true;
                mGoodsAdapter.setGoodsBeans(mRecommendGoodsResultBean.goodsBeans);
            }
            mGoodsAdapter.notifyDataSetChanged();
            //每页返回30个item，当最后的一页item小于30时，表示没有更多数据
            mPullToRefreshListView
                    .setHasMoreData(newRecommendGoodsResultBean.goodsBeans.size() == 30);
        } else if (mRecommendGoodsResultBean == null) {
            // A failure after data has loaded leaves the list as it is; the failed view only
            // replaces an empty screen.
            showLoadFailedView();
            Hai360Application.showShortToast(result.msg);
        }

        // Both completions are called on every response, so whichever gesture started the request
        // stops its indicator, success or not.
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.onLoadComplete();

    }

    @Override
    public void onReload() {
        super.onReload();
        showProgress();
        getGoodsList(1);
    }

    @Override
    public void onLoadMore() {
        // Load more
        if (mRecommendGoodsResultBean != null) {
            // The next page is one past the page field of the held result.
            getGoodsList(mRecommendGoodsResultBean.page + 1);
        } else {
            // With nothing loaded there is no page to continue from, so load-more is switched off.
            mPullToRefreshListView.setHasMoreData(false);
        }
    }

    @Override
    public void onRefresh() {
        if (mIsRefresh) {
            // Posts RefreshRunnable through a Handler on the current thread's looper after one
            // second.
            new Handler().postDelayed(new RefreshRunnable(this), 1000);
        } else {
            getGoodsList(1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                doFinish();
                break;
            default:
                break;
        }
    }

    /**
     * back键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            // Returning true consumes the back key, so the default finish is skipped in favour of
            // doFinish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
