/*
 * Shows the user's score history in a pull-to-refresh list, with a header carrying the score from
 * the INTENT_PARAM_SCORE extra and an empty view with a fixed message. Pages are fetched through
 * AddressApi.getScores with a ScoreListCallback bound to this activity. A refresh requests page 1,
 * and load-more requests the page after the one recorded in mScoreBean. onCreate loads page 1 and
 * puts the list into its refreshing state straight away.
 */
package com.daldalia.hai360.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.ScoreResultBean;
import com.daldalia.hai360.utils.DensityUtil;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;

public class ScoreListActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

    public static String INTENT_PARAM_SCORE = "score";

    PullToRefreshListView mScorePullToRefreshListView;
    ScoreListAdapter mScoreListAdapter;
    ListView mScoreListView;

    private View mListViewHeader;

    /**
     * Raw extra value, shown as-is in the header; because it is joined with string concatenation,
     * a missing extra shows as the text "null".
     */
    private String mScore;

    /**
     * Last page result; its page field drives load-more, and while it is null load-more is ended
     * with false instead of sending a request.
     */
    ScoreResultBean mScoreBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_list);

        mScore = getIntent().getStringExtra(INTENT_PARAM_SCORE);

        prepareView();
        getScoreList(1);
        mScorePullToRefreshListView.setRefreshing();
    }

    private void prepareView() {
        findViewById(R.id.back).setOnClickListener(this);
        mScorePullToRefreshListView = (PullToRefreshListView) findViewById(R.id.score_list);

        mListViewHeader = LayoutInflater.from(ScoreListActivity.this).inflate(
                R.layout.view_score_header, null);

        TextView score = (TextView) mListViewHeader.findViewById(R.id.tvNum);
        score.setText("用户当前积分：" + mScore);
        // The header is added to the inner ListView returned by getAdapterView, not to the
        // pull-to-refresh wrapper.
        mScoreListView = (ListView) mScorePullToRefreshListView
                .getAdapterView();
        mScoreListView.addHeaderView(mListViewHeader);

        mScoreListView.setDivider(null);
        // The null divider and a zero-dip height together leave no gap between rows.
        mScoreListView.setDividerHeight(DensityUtil.dip2px(ScoreListActivity.this, 0));

        View emptyView = LayoutInflater.from(ScoreListActivity.this).inflate(
                R.layout.view_coupon_empty, null);

        TextView couponMsg = (TextView) emptyView.findViewById(R.id.coupon_msg);
        couponMsg.setText("暂无积分信息");

        mScorePullToRefreshListView.setEmptyView(emptyView);
        mScorePullToRefreshListView.setOnRefreshListener(this);
        mScorePullToRefreshListView.setOnLoadMoreListener(this);
    }

    private void getScoreList(int page) {
        AddressApi.getScores(page, new ScoreListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // For example, with page 3 recorded, the next request is for page 4.
        if (mScoreBean != null) {
            getScoreList(mScoreBean.page + 1);
        } else {
            mScorePullToRefreshListView.onLoadMoreComplete(false);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh requests page 1, the same page as the initial load.
        getScoreList(1);
    }

}
