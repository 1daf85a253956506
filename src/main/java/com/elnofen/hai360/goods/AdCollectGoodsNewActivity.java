/*
 * Shows a paged list of goods groups for the collection id in the "cid" extra, with a banner
 * header, a share action and a list background colour taken from the response. onCreate sends the
 * page-1 request and binds the views; onResponse then either replaces the stored result on the
 * first load or a pull-to-refresh, or merges the new page into it. The adapter is always handed
 * the stored bean's groups, and the bean's own hasMore decides whether load-more stays on.
 * onLoadMore requests the page after the stored one, and onRefresh either requests page 1 or posts
 * a delayed runnable. Leaving through back goes through doFinish, which opens Hai360Activity first
 * when the intent carried "push".
 */
package com.elnofen.hai360.goods;

import android.content.Intent;
import android.graphics.Color;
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
import com.elnofen.hai360.bean.AdCollectGoodsResultBean;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.share.ShareDialog;
import com.elnofen.hai360.utils.Analytics;
import com.elnofen.hai360.utils.DeviceUtils;

public class AdCollectGoodsNewActivity extends BaseActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener, RequestSender.Callback {

    private String cid;
    PullToRefreshListView mPullToRefreshListView;
    private GoodsGroupAdapter mGoodsAdapter;
    private View mHeaderView;
    private ListView mGoodsListView;
    /**
     * Set by the first successful response and never cleared; it decides in onRefresh between a
     * delayed runnable and a direct page-1 request.
     */
    private boolean mIsRefresh = false;
    /**
     * Null until the first successful response; afterwards every merged page accumulates here.
     */
    private AdCollectGoodsResultBean mAdCollectGoodsResultBean;
    private boolean mFromPush;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_collection);

        cid = getIntent().getStringExtra("cid");
        mFromPush  = getIntent().getBooleanExtra("push", false);
        this.showProgress();
        // The request is sent before prepareView binds the list and header that onResponse uses,
        // so the response must not arrive before onCreate returns.
        this.getGoodsList(1);
        this.prepareView();
    }

    /**
     * 准备视图
     */
    private void prepareView() {
        // This activity is always passed to initHeader, unlike a title-dependent choice; the title
        // text is then set directly on the title view when the extra is non-empty.
        this.initHeader(findViewById(R.id.header_view), "", "", this, null);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.goodds_list);
        ImageButton btn = (ImageButton) findViewById(R.id.back_top);
        mPullToRefreshListView.setBackToTopView(btn);
        mGoodsListView = (ListView) mPullToRefreshListView.getAdapterView();
        mGoodsListView.setDivider(null);
        mGoodsAdapter = new GoodsGroupAdapter(this);
        mPullToRefreshListView.setOnLoadMoreListener(this);
        mPullToRefreshListView.setOnRefreshListener(this);
        TextView tv = (TextView)findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title))
            tv.setText(title);
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_goods_list_header, null);
        // Added before setAdapter, as ListView on older Android versions requires, so the banner
        // sits at list position 0.
        mGoodsListView.addHeaderView(mHeaderView);
        mGoodsListView.setAdapter(mGoodsAdapter);

        mPullToRefreshListView.setListAdapter(mGoodsAdapter);

        findViewById(R.id.right).setOnClickListener(this);
    }

    private void getGoodsList(int page){

        RequestSender.requestAdCollectGoods(page, cid, AdCollectGoodsNewActivity.this);
    }



    private void doFinish() {
        if (mFromPush) {
            App.setSourceTag(DeviceUtils.getChannel(this));
            Intent intent = new Intent("action_reciver");
            sendBroadcast(intent);
            startActivity(new Intent(AdCollectGoodsNewActivity.this, Hai360Activity.class));
        }
        finish();
    }

    @Override
    public void onResponse(BaseResultBean result) {
        dismissProgress();
        if (result.isSucceed()) {

            AdCollectGoodsResultBean bean = (AdCollectGoodsResultBean)result;
            // The first response or a pull-to-refresh resets the bean, banner and share button.
            // A later page is merged into it, which also advances its page number.
            if (mAdCollectGoodsResultBean == null || mPullToRefreshListView.isRefreshing()){
                mAdCollectGoodsResultBean = bean;
                mIsRefresh = true;
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.default_icon_category_tj)
                        .showImageForEmptyUri(R.drawable.default_icon_category_tj)
                        .showImageOnFail(R.drawable.default_icon_category_tj)
                        .cacheInMemory().cacheOnDisc().build();

                ImageLoader.getInstance().displayImage(bean.pic, ((ImageView)mHeaderView.findViewById(R.id.home_banner_img)), options, AppCleaner.getImageListener());
                TextView tv = (TextView)findViewById(R.id.right);
                tv.setText("分享");
                tv.setVisibility(View.VISIBLE);
            } else {
                mAdCollectGoodsResultBean.mergeFrom(bean);
            }
            // The adapter is given the groups of every page loaded so far.
            if (bean != null)
                mGoodsAdapter.setGoods(mAdCollectGoodsResultBean.goodsGroupBeans);
            mGoodsAdapter.notifyDataSetChanged();

            // The load-more flag comes from the newest page rather than the stored bean, so a last
            // page switches it off even after earlier pages had more.
            mPullToRefreshListView.setHasMore(bean.hasMore());
            findViewById(R.id.right).setVisibility(View.VISIBLE);
        } else if (this.mAdCollectGoodsResultBean == null) {
            // Failures after data is shown are silent; only a failure with nothing stored shows
            // the failed view and the server message.
            showLoadFailedView();
            App.showShortToast(result.msg);
        }
        // Both indicators are stopped after every response so neither spinner is left running.
        mPullToRefreshListView.onRefreshComplete();
        mPullToRefreshListView.finishLoadMore();

        // This runs after every response, failures included once a bean is stored, and reads desc,
        // the same field share() falls back from as its description text.
        if (mAdCollectGoodsResultBean != null && mAdCollectGoodsResultBean.desc != null && mAdCollectGoodsResultBean.desc.length() > 0) {
            String c = mAdCollectGoodsResultBean.desc;
            //六位颜色值补上#
            if (c.length() == 6)
                c = "#" + c;
            // A value like "#ff8800" passes unchanged, while an eight-character value without "#",
            // such as "80ff8800", makes parseColor throw and lands in the catch.
            try {
                mGoodsListView.setBackgroundColor(Color.parseColor(c));
            } catch (IllegalArgumentException e) {
                // Not a color; keep the current background.
            }
        }
    }

    private void share(String title ,String desc, String url, String imageUrl) {
        if (title != null) {
            // Strips the "-app" and "--APP" substrings; e.g. "Spring Deals-app" becomes "Spring
            // Deals".
            title = title.replace("-app", "").replace("--APP", "").replace("--APP", "");
        }

        // An empty url or the literal string "null" falls back to an activity link built from the
        // stored bean's code.
        if (TextUtils.isEmpty(url) || TextUtils.equals("null", url))
            url = "http://m.shop.example/act/act.html?code=" + mAdCollectGoodsResultBean.code;
        if (TextUtils.isEmpty(desc) || TextUtils.equals("null", desc))
            desc = "这个海淘专题不错，你也来看吧！性价比就一个字：买...";

        ShareDialog mShareDialog = new ShareDialog(this);
        // Unlike a wrapped title, the cleaned title is shared as it stands.
        mShareDialog.setShareContent(title, desc, imageUrl, url, 1);
        mShareDialog.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void onReload() {
        // The failed view appears only while nothing is stored, so the page-1 response to this
        // reload replaces rather than merges.
        super.onReload();
        this.showProgress();
        this.getGoodsList(1);
    }

    @Override
    public void onLoadMore() {
        // The next page number follows the last page merged into the stored bean.
        if (mAdCollectGoodsResultBean != null)
            this.getGoodsList(mAdCollectGoodsResultBean.page + 1);
        else
            mPullToRefreshListView.setHasMore(false);
    }

    @Override
    public void onRefresh() {
        if (mIsRefresh){
            // A fresh Handler is made on each pull, so this delayed runnable is not tied to any
            // field the activity can cancel later.
            new Handler().postDelayed(new NewRefreshRunnable(this), 1000);
        }else {
            // Reached only before the first success, when mIsRefresh is still false.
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
                // Reads the stored bean directly; the share button is made visible only in
                // onResponse after a success has assigned it.
                share(
                        mAdCollectGoodsResultBean.title, mAdCollectGoodsResultBean.desc,
                        mAdCollectGoodsResultBean.url, mAdCollectGoodsResultBean.pic);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.onEvent(this, "list_back");
            doFinish();
            // Returning true consumes the back key so the default handling does not also finish
            // the activity; doFinish already does.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
