/*
 * Runs the keyword search screen. The user types into the search field, taps a hot keyword in the
 * grid, or taps a past keyword, and doSearch then either looks up a link through AddressApi or
 * opens GoodsListActivity with the keyword. Past keywords live in the SearchHistoryManager
 * singleton, which reLoadHistory updates and saves after each plain search. The radio group
 * switches between the history list and the hot keyword grid. Hot keywords start from a cached
 * bean, which onResponse replaces when a successful result arrives.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daldalia.hai360.base.AddressApi;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.BaseActivity;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.HotKeywordResultBean;
import com.daldalia.hai360.utils.StatisticsUtils;
import com.elnofen.hai360.R;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener,
		AddressApi.ResponseListener {

	ListView mHistoryListView;
	private KeywordHistoryAdapter mHistoryAdapter;
	private View mFooterClearView;
	GridView mGridView;
	private HotKeywordAdapter mHotKeywordAdapter;
	HotKeywordResultBean mHotKeywordResultBean;
	EditText mSearchEditText;
	ListView mRecommendListView;
	KeywordHistoryAdapter mRecommendHistoryAdapter;
	View mClearBtn;
	private TextView mActionBtn;
	RadioGroup mRadioGroup;
	/**
	 * Kept in a field so the same instance can be removed and re-added around programmatic setText
	 * calls.
	 */
	private TextWatcher mTextWatcher = new SearchTextWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		AddressApi.init(this);
		prepareView();
	}

	private void prepareView() {
		mRecommendListView = (ListView) findViewById(R.id.recommend_list);
		mRecommendListView.setOnItemClickListener(this);
		mRecommendHistoryAdapter = new KeywordHistoryAdapter(this);
		mRecommendListView.setAdapter(mRecommendHistoryAdapter);
		mClearBtn = findViewById(R.id.clear_keyword_btn);
		mClearBtn.setOnClickListener(this);
		mFooterClearView = LayoutInflater.from(this).inflate(
				R.layout.view_history_clear, null);
		mFooterClearView.findViewById(R.id.clear_history).setOnClickListener(
				this);
		mHistoryListView = (ListView) findViewById(R.id.history_list);
		mHistoryListView.setOnItemClickListener(this);
		mHistoryListView.addFooterView(mFooterClearView);
		mHistoryAdapter = new KeywordHistoryAdapter(this);
		// Uses the same count as the 10 newest entries that SearchHistoryManager.searchKeywords
		// leaves out of its candidates.
		mHistoryAdapter.setLimit(10);
		mHistoryAdapter.setData(SearchHistoryManager.getInstance()
				.getKeywordDatas());
		mHistoryListView.setAdapter(mHistoryAdapter);
		// The clear-history footer is hidden but keeps its space when there is no history, and
		// reLoadHistory updates it the same way.
		mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0 ? View.INVISIBLE
				: View.VISIBLE);
		mGridView = (GridView) findViewById(R.id.hot_grid);
		mHotKeywordAdapter = new HotKeywordAdapter(this, this);
		// If the cache yields null, the grid starts with no data until onResponse fills it.
		mHotKeywordResultBean = (HotKeywordResultBean) new HotKeywordResultBean().loadFromCache(this);
		if (mHotKeywordResultBean != null) {
			mHotKeywordAdapter.setData(mHotKeywordResultBean.keywordBeans);
		}
		mGridView.setAdapter(mHotKeywordAdapter);
		mSearchEditText = (EditText) findViewById(R.id.search_edit);
		mSearchEditText.addTextChangedListener(mTextWatcher);
		mActionBtn = (TextView) findViewById(R.id.action_btn);
		mActionBtn.setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.search_tab);
		mRadioGroup.setOnCheckedChangeListener(this);
		doInAnimation();
		mSearchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
		initStyle(findViewById(R.id.header_view), null);
	}

	/**
	 * from is the statistics event name, e.g. 搜索_热门 for a hot keyword tap. The keyword is read
	 * from the edit text, so callers must set the text before calling.
	 */
	final void doSearch(String from) {
		App.logEvent("4.1.7");
		String keyword = mSearchEditText.getText().toString().trim();
		// A blank or whitespace-only entry only shows a prompt toast. The keyboard stays open and
		// nothing is recorded.
		if (TextUtils.isEmpty(keyword)) {
			App.showToast("请输入关键字");
			return;
		}
		hideSystemKeyBoard(mSearchEditText);
		// Link lookups go to AddressApi and are not added to history, while plain keywords open
		// the goods list and are then saved.
		if (isLink(keyword)) {
			searchLink(keyword);
		} else {
			StatisticsUtils.recordEventWithLabel(this, from, keyword);
			Intent intent = new Intent(this, GoodsListActivity.class);
			// REORDER_TO_FRONT brings an existing GoodsListActivity forward instead of stacking
			// another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("keyword", keyword);
			intent.putExtra("title", keyword);
			startActivity(intent);
			reLoadHistory(keyword);
		}
	}

	/**
	 * Moves the keyword to the front of the stored history and writes it to disk. It then returns
	 * the screen to its idle state: suggestions hidden, tabs shown, and the history list or the
	 * hot grid visible according to the checked tab.
	 */
	final void reLoadHistory(String keyword) {
		SearchHistoryManager.getInstance().addKeyword(keyword);
		SearchHistoryManager.getInstance().saveHistory(this);
		mHistoryAdapter.notifyDataSetChanged();
		mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0 ? View.INVISIBLE
				: View.VISIBLE);
		mRecommendListView.setVisibility(View.GONE);
		mRadioGroup.setVisibility(View.VISIBLE);
		int type = mRadioGroup.getCheckedRadioButtonId();
		mHistoryListView.setVisibility(type == R.id.radio0 ? View.VISIBLE
				: View.INVISIBLE);
		mGridView
				.setVisibility(type == R.id.radio0 ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Any text containing http or www anywhere counts as a link, so 'see www page' is sent to the
	 * link lookup too.
	 */
	private boolean isLink(String text) {
		return text.contains("http") || text.contains("www");
	}

	private void searchLink(String link) {
		showProgress();
		AddressApi.getLinkInfo(link, new LinkSearchCallback(this));
	}

	private void doInAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(300);
		findViewById(R.id.search_content_view).startAnimation(animation);
	}

	/**
	 * Fades the content out over 200 ms, shorter than the 300 ms fade-in, and AnimationEndListener
	 * is attached to this fade.
	 */
	private void doOutAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(200);
		findViewById(R.id.search_content_view).startAnimation(animation);
		animation.setAnimationListener(new AnimationEndListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the fade-out but still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doOutAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResponse(BaseResultBean bean) {
		// Only a successful result replaces the hot keywords and is written to cache. On failure
		// the grid keeps the data loaded in prepareView. The cast assumes every response delivered
		// here is a hot keyword result.
		if (bean.isSuccess()) {
			mHotKeywordResultBean = (HotKeywordResultBean) bean;
			mHotKeywordResultBean.saveToCache(this);
			mHotKeywordAdapter.setData(mHotKeywordResultBean.keywordBeans);
			mHotKeywordAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		// The cancel button is a TextView, so it must be tested before the generic TextView branch
		// below.
		if (view.getId() == R.id.action_btn) {// 取消
			doOutAnimation();
		} else if (view.getId() == R.id.clear_history) {// 删除历史
			// Empties the singleton and overwrites the saved file with the empty history.
			SearchHistoryManager.getInstance().clear();
			SearchHistoryManager.getInstance().saveHistory(this);
			mHistoryAdapter.notifyDataSetChanged();
			mFooterClearView.setVisibility(View.INVISIBLE);
			mHistoryAdapter.notifyDataSetChanged();
		} else if (view instanceof TextView) {
			String keyword = ((TextView) view).getText().toString().trim();
			mSearchEditText.removeTextChangedListener(mTextWatcher);
			mSearchEditText.setText(keyword);
			mSearchEditText.setSelection(keyword.length());
			mSearchEditText.addTextChangedListener(mTextWatcher);
			doSearch("搜索_热门");
		} else if (view.getId() == R.id.clear_keyword_btn) {
			mSearchEditText.removeTextChangedListener(mTextWatcher);
			mSearchEditText.setText("");
			mSearchEditText.addTextChangedListener(mTextWatcher);
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		mHistoryListView.setVisibility(id == R.id.radio0 ? View.VISIBLE
				: View.INVISIBLE);
		mGridView.setVisibility(id == R.id.radio0 ? View.INVISIBLE
				: View.VISIBLE);
	}

	public void hideSystemKeyBoard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
		TextView textView = (TextView) view.findViewById(R.id.keyword);
		String keyword = textView.getText().toString().trim();
		mSearchEditText.setText(keyword);
		mSearchEditText.setSelection(keyword.length());
		doSearch("搜索_历史搜索");
	}

}
