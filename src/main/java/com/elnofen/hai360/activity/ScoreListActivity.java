/*
 * Shows the user's points history in a pull-to-refresh list with load-more paging, under a header
 * that shows the score passed in the intent. Each page is fetched through ApiClient.getScoreList
 * with a ScoreListCallback bound to this activity. Nothing in this file assigns mScoreBean.
 * onLoadMore reads it to pick the next page and, while it is null, ends the load-more at once.
 */
package com.elnofen.hai360.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrebex.pull.lib.OnLoadMoreListener;
import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.ScoreListAdapter;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.ScoreResultBean;
import com.elnofen.hai360.utils.DensityUtils;

public class ScoreListActivity extends BaseActivity implements View.OnClickListener
,PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {
	public static String INTENT_PARAM_SCORE = "score";
	PullToRefreshListView mScorePullToRefreshListView;
	ScoreResultBean mScoreBean;
	ScoreListAdapter mScoreListAdapter;
	ListView mScoreListView;
	private View mListViewHeader;
	private String mScore;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_list);
		// Shown as given; a missing extra is null, and Java string concatenation renders it as the
		// text "null" in the header.
		mScore = getIntent().getStringExtra(INTENT_PARAM_SCORE);
		prepareView();
		// The first load asks for page 1, as onRefresh does; the paging base depends
		// on how the server treats page numbers.
		getScoreList(1);
		// Puts the list into its refreshing state while the first request made above is running.
		mScorePullToRefreshListView.setRefreshing();
	}

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		
		mScorePullToRefreshListView = (PullToRefreshListView) findViewById(R.id.score_list);
		mListViewHeader = LayoutInflater.from(ScoreListActivity.this).inflate(R.layout.view_score_header, null);
		TextView scoreNum = (TextView)mListViewHeader.findViewById(R.id.tvNum);
		
		scoreNum.setText("用户当前积分："+mScore);
		mScoreListView = (ListView) mScorePullToRefreshListView.getAdapterView();
		mScoreListView.addHeaderView(mListViewHeader);
		mScoreListView.setDivider(null);
		// Zero dip converts to 0 px, so together with the null divider no space is left between
		// rows.
		int height = DensityUtils.dip2px(ScoreListActivity.this, 0);
		mScoreListView.setDividerHeight(height);
		
		View emptyView = LayoutInflater.from(ScoreListActivity.this).inflate(R.layout.view_coupon_empty,null);
		TextView emptyViewMsg = (TextView) emptyView.findViewById(R.id.coupon_msg);
		emptyViewMsg.setText("暂无积分信息");
		// Shown by the list widget when there are no rows.
		mScorePullToRefreshListView.setEmptyView(emptyView);
		mScorePullToRefreshListView.setOnRefreshListener(this);
		mScorePullToRefreshListView.setOnLoadMoreListener(this);
	}
	
	
	private void getScoreList(int page) {
		ApiClient.getScoreList(page,new ScoreListCallback(ScoreListActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: {
			finish();
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onLoadMore() {
		if (mScoreBean != null) {
			// The next page follows the last page the bean reports; for example, page 2 leads to a
			// request for page 3.
			getScoreList(mScoreBean.page + 1);
		} else {
			// With nothing loaded yet there is no page to continue from, so the load-more is ended
			// with false and no request is made.
			mScorePullToRefreshListView.onLoadMoreComplete(false);
		}	
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always restarts from page 1.
		getScoreList(1);
	}
}
