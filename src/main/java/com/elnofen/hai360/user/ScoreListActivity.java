/*
 * Shows the user's score history in a pull-to-refresh list. A header shows the score passed in the
 * "score" extra, and an empty view shows a placeholder message. Page 1 loads on create and on
 * every refresh. Load-more requests the page after the one recorded in mScoreBean, and
 * ScoreListCallback receives each page result.
 */
package com.elnofen.hai360.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrebex.pull.lib.PullToRefreshBase;
import com.solrebex.pull.lib.PullToRefreshListView;
import com.solrebex.pull.lib.OnLoadMoreListener;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.ScoreResultBean;
import com.elnofen.hai360.utils.DensityUtils;

public class ScoreListActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, OnLoadMoreListener {

	/**
	 * Most recent page result. onLoadMore reads its page number and treats null as having no more
	 * pages.
	 */
	ScoreResultBean mScoreBean;
	ScoreListAdapter mScoreListAdapter;
	ListView mScoreListView;

	private View mListViewHeader;
	private String mScore;

	public static String INTENT_PARAM_SCORE = "score";
	PullToRefreshListView mScorePullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_list);

		// Read before prepareView, because the header text is built from this value.
		mScore = getIntent().getStringExtra(INTENT_PARAM_SCORE);

		prepareView();
		getScoreList(1);
		// Puts the list into its refreshing state while the first request started above is in
		// flight.
		mScorePullToRefreshListView.setRefreshing();
	}

	private void prepareView() {
		findViewById(R.id.back).setOnClickListener(this);
		mScorePullToRefreshListView = (PullToRefreshListView) findViewById(R.id.score_list);
		
		mListViewHeader = LayoutInflater.from(this).inflate(R.layout.view_score_header,
				null);
		((TextView) mListViewHeader.findViewById(R.id.tvNum)).setText("用户当前积分：" + mScore);
		mScoreListView = mScorePullToRefreshListView.getAdapterView();
		// The header is added to the inner ListView, so it scrolls with the score rows.
		mScoreListView.addHeaderView(mListViewHeader);
		mScoreListView.setDivider(null);
		mScoreListView.setDividerHeight(DensityUtils.dipToPx(this, 0.0F));
		View emptyView = LayoutInflater.from(this).inflate(R.layout.view_coupon_empty, null);
		((TextView) emptyView.findViewById(R.id.coupon_msg)).setText("暂无积分信息");
		mScorePullToRefreshListView.setEmptyView(emptyView);

		mScorePullToRefreshListView.setOnRefreshListener(this);
		mScorePullToRefreshListView.setOnLoadMoreListener(this);
	}

	private void getScoreList(int page) {
		RequestSender.requestScoreList(page, new ScoreListCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}

	}

	@Override
	public void onLoadMore() {
		if (mScoreBean != null) {
			// Continues from the last recorded page, so if mScoreBean holds page 2 the request is
			// for page 3. Before any result is recorded, load-more is switched off instead.
			getScoreList(mScoreBean.page+1);
		} else {
			mScorePullToRefreshListView.setHasMore(false);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh asks for page 1, the same first page that onCreate loads.
		getScoreList(1);
	}
}
