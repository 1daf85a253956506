/*
 * Shows a paged goods list for the collection id in the "cid" extra, with a banner image as the
 * list header and a share action. onCreate sends the page-1 request and binds the views. Each
 * response reaches onResponse, which either replaces the stored result (first load or
 * pull-to-refresh) or appends to it, then updates the adapter and the load-more flag. onLoadMore
 * asks for the page after the stored one, and onRefresh either requests page 1 or posts a delayed
 * runnable on the shared handler. The back button and back key both go through doFinish, which
 * also opens Hai360Activity when the intent carried "push".
 */
package com.elnofen.hai360.goods;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.Hai360Activity;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.AppCleaner;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.RecommendGoodsResultBean;
import com.elnofen.hai360.share.ShareDialog;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.DeviceUtils;

public class AdCollectGoodsActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, RequestSender.Callback {
    private String cid;
    PullToRefreshListView mPullToRefreshListView;
    GoodsAdapter mGoodsAdapter;
    private View mHeaderView;
    private ListView mGoodsListView;
    /**
     * Set by the first successful response and never cleared; from then on onRefresh posts the
     * delayed runnable instead of requesting page 1 itself.
     */
    private boolean mIsRefresh = false;
    /**
     * Holds every page loaded so far; null until the first successful response, which is the state
     * onResponse and onLoadMore test.
     */
    private RecommendGoodsResultBean mRecommendGoodsResultBean;
    private Handler handler = new Handler();
    private boolean mFromPush;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_collection);

        cid = getIntent().getStringExtra("cid");
        mFromPush  = getIntent().getBooleanExtra("push", false);
        // The request goes out before prepareView runs, but onResponse uses the list and header
        // views set there, so the response must not be delivered before onCreate returns.
        this.showProgress();
        this.getGoodsList(1);
        this.prepareView();
    }

    @Override
    protected void onDestroy() {
        // Drops any delayed refresh still queued on the shared handler so it cannot run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.default_icon_category_tj)
            .showImageForEmptyUri(R.drawable.default_icon_category_tj)
            .showImageOnFail(R.drawable.default_icon_category_tj)
            .cacheInMemory().cacheOnDisc().build();


    /**
     * 准备视图
     */
    private void prepareView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.goodds_list);
        ImageButton btn = (ImageButton) findViewById(R.id.back_top);
        mPullToRefreshListView.setBackToTopView(btn);
        mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
        mGoodsListView.setDivider(null);
        mGoodsAdapter = new GoodsAdapter(this, false);
        mPullToRefreshListView.setOnLoadMoreListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);

        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)){
            initHeader(findViewById(R.id.header_view), title, "", this , null);
        }else {
            initHeader(findViewById(R.id.header_view),title,"",null, null);
        }

        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_goods_list_header, null);
        // The header is added before setAdapter, which ListView on older Android versions
        // requires, and it takes list position 0 above the goods.
        mGoodsListView.addHeaderView(mHeaderView);
        mGoodsListView.setAdapter(mGoodsAdapter);
        mPullToRefreshListView.setListAdapter(mGoodsAdapter);
        findViewById(R.id.right).setOnClickListener(this);
    }

    private void getGoodsList(int page){
        RequestSender.requestRecommendGoods(page, cid, AdCollectGoodsActivity.this);
    }


    private void doFinish() {
        if (mFromPush) {
            App.setSourceTag(DeviceUtils.getChannel(this));
            Intent intent = new Intent("action_reciver");
            sendBroadcast(intent);
            startActivity(new Intent(AdCollectGoodsActivity.this, Hai360Activity.class));
        }
        finish();
    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        if (result.isSucceed()) {
            RecommendGoodsResultBean bean = (RecommendGoodsResultBean)result;
            // Replaces the stored bean on the first load or during a pull-to-refresh; any other
            // success is a load-more page and is appended, so the banner is only reloaded on a
            // replace.
            if (mRecommendGoodsResultBean == null || mPullToRefreshListView.isRefreshing()){
                mRecommendGoodsResultBean = bean;
                mIsRefresh = true;
                mGoodsAdapter.setGoods(mRecommendGoodsResultBean.goodsBeans);
                ImageLoader.getInstance().displayImage(bean.pic, ((ImageView)mHeaderView.findViewById(R.id.home_banner_img)), options, AppCleaner.getImageListener());
            } else {
                mRecommendGoodsResultBean.append(bean);
            }

            mGoodsAdapter.notifyDataSetChanged();

            // Load-more stays on only when this page held exactly 30 goods: 30 keeps it enabled,
            // while 29 or 0 turns it off.
            mPullToRefreshListView.setHasMore(bean.goodsBeans.size() == 30);
            // Visibility is set here, after the stored bean has been assigned, which the share
            // click reads without a null check.
            TextView tv = (TextView)findViewById(R.id.right);
            tv.setText("分享");
            tv.setVisibility(View.VISIBLE);
        } else if (this.mRecommendGoodsResultBean == null) {
            showLoadFailedView();
            App.showShortToast(result.msg);
        }
        // Both indicators are stopped after every response, success or failure, so neither spinner
        // is left running.
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.finishLoadMore();
    }

    public void onReload() {
        super.onReload();
        // The failed view is shown only while nothing is stored, so the page-1 response to this
        // reload takes the replace branch.
        this.showProgress();
        this.getGoodsList(1);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the stored bean's page field, e.g. page 2 stored gives a request
        // for page 3; with nothing loaded, load-more is switched off.
        if (mRecommendGoodsResultBean != null)
            this.getGoodsList(mRecommendGoodsResultBean.page+ 1);
        else
            mPullToRefreshListView.setHasMore(false);
    }

    @Override
    public void onRefresh() {
        if (mIsRefresh){
            handler.postDelayed(new AdCollectRefreshRunnable(this), 1000);
        }else {
            this.getGoodsList(1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                Analytics.onEvent(this, "list_back");
                doFinish();
                break;
            case R.id.right:
                share(
                        mRecommendGoodsResultBean.title, mRecommendGoodsResultBean.desc,
                        mRecommendGoodsResultBean.url, mRecommendGoodsResultBean.pic);
                break;
            default:
                break;
        }
    }

    private void share(String title ,String desc, String url, String imageUrl) {
        if (title != null) {
            // Strips the "-app" and "--APP" substrings; e.g. "Summer Sale--APP" becomes "Summer
            // Sale".
            title = title.replace("-app", "").replace("--APP", "").replace("--APP", "");
        }
        // An empty url or the literal string "null" falls back to an activity link built from the
        // stored bean's code.
        if (TextUtils.isEmpty(url) || TextUtils.equals("null", url))
            url = "http://m.shop.example/act/act.html?code=" + mRecommendGoodsResultBean.code;
        if (TextUtils.isEmpty(desc) || TextUtils.equals("null", desc))
            desc = "这个海淘专题不错，你也来看吧！性价比就一个字：买...";

        ShareDialog mShareDialog = new ShareDialog(this);
        // The title is wrapped in a fixed prefix and suffix before being shared.
        mShareDialog.setShareContent("发现好货" + title + "等你来。", desc, imageUrl, url, 1);
        mShareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.onEvent(this, "list_back");
            doFinish();
            // Returning true consumes the back key so the default handling does not also finish
            // the activity; doFinish does that itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
