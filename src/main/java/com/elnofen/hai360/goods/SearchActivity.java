/*
 * Search screen: a text field plus a tab group switching between recent history and hot keywords,
 * with a suggestion list. Hot keywords are shown from cache first and replaced by the network
 * response in onResponse. A search either looks up a pasted link through the server or opens
 * GoodsListActivity. The search also records the keyword in SearchHistoryManager and saves it.
 * Closing fades the content out and finishes without the system transition.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.HotKeywordResultBean;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, RequestSender.Callback {

	/**
	 * Detached around programmatic setText calls in onClick so SearchTextWatcher does not react to
	 * text the screen writes itself.
	 */
	private TextWatcher mTextWatcher = new SearchTextWatcher(this);

	private HotKeywordAdapter mHotKeywordAdapter;

	View mClearBtn;

	private TextView mTextView_cacel;

	GridView mGridView;

	EditText mEditText_search;

	RadioGroup mRadioGroup;

	ListView mRecommendListView;

	/**
	 * No max count is set, so every suggestion passed in is listed.
	 */
	KeywordHistoryAdapter mRecommendHistoryAdapter;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_search);
		// The request is sent before the views exist; its response is posted back to the main
		// thread after onCreate, when the hot keyword grid is there to take it.
		RequestSender.requestHotKeywords(this);
		prepareView();

	}

	private void prepareView() {
		mEditText_search = (EditText) findViewById(R.id.search_edit);
		mEditText_search.addTextChangedListener(mTextWatcher);
		mTextView_cacel = (TextView) findViewById(R.id.action_btn);
		mTextView_cacel.setOnClickListener(this);
		mClearBtn = findViewById(R.id.clear_keyword_btn);
		mClearBtn.setOnClickListener(this);
		mRadioGroup = (RadioGroup) findViewById(R.id.search_tab);
		mRadioGroup.setOnCheckedChangeListener(this);
		mRecommendListView = (ListView) findViewById(R.id.recommend_list);
		mRecommendListView.setOnItemClickListener(this);
		mRecommendHistoryAdapter = new KeywordHistoryAdapter(this);
		mRecommendListView.setAdapter(mRecommendHistoryAdapter);
		// Footer with the clear-history button. It is INVISIBLE whenever the history adapter has
		// no rows.
		mFooterClearView = LayoutInflater.from(this).inflate(
				R.layout.view_history_clear, null);
		mFooterClearView.findViewById(R.id.clear_history).setOnClickListener(this);
		mHistoryListView =  (ListView) findViewById(R.id.history_list);
		mHistoryListView.setOnItemClickListener(this);
		mHistoryListView.addFooterView(mFooterClearView);
		mHistoryAdapter = new KeywordHistoryAdapter(this);
		mHistoryAdapter.setMaxCount(10);
		// This is the manager's own list, not a copy. addKeyword and clear in the manager show
		// here after notifyDataSetChanged.
		mHistoryAdapter.setKeywords(SearchHistoryManager.getInstance().getKeywordDatas());
		mHistoryListView.setAdapter(mHistoryAdapter);
		mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
		mGridView = (GridView) findViewById(R.id.hot_grid);
		mHotKeywordAdapter = new HotKeywordAdapter(this, this);
		mHotKeywordResultBean = new HotKeywordResultBean();
		// loadFromCache can return null. The grid then stays empty until onResponse supplies
		// keywords.
		mHotKeywordResultBean = (HotKeywordResultBean) mHotKeywordResultBean.loadFromCache(this);
		if (mHotKeywordResultBean != null) {
			mHotKeywordAdapter.setKeywords(mHotKeywordResultBean.keywordBeans);
		}
		mGridView.setAdapter(mHotKeywordAdapter);
		doInAnimation();
		mEditText_search.setOnEditorActionListener(new SearchEditorActionListener(this));
	}

	/**
	 * Trims the field and stops with a toast when nothing remains. Otherwise it hides the keyboard
	 * and routes link-like input to searchLink and anything else to the goods list.
	 */
	final void doSearch(String refererTag) {
		App.setRefererTag("4.1.7");
		String keyword = mEditText_search.getText().toString().trim();

		if (TextUtils.isEmpty(keyword)) {
			App.showShortToast("请输入关键字");
			return;
		}

		hideSystemKeyBoard(mEditText_search);

		if (isLink(keyword)) {
			searchLink(keyword);
		} else {
			Intent intent = new Intent(this, GoodsListActivity.class);
			// Brings an existing GoodsListActivity in the task to the front rather than stacking
			// another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("keyword", keyword);
			intent.putExtra("title", keyword);
			startActivity(intent);
			// Only plain keyword searches are recorded; link searches are not added to history.
			reLoadHistory(keyword);
		}
	}

	/**
	 * Moves the keyword to the front of history and writes the history to disk. It then hides the
	 * suggestion list and shows the tab group again. The tab chosen in mRadioGroup decides whether
	 * history or the hot grid is visible.
	 */
	final void reLoadHistory(String keyword) {
		SearchHistoryManager.getInstance().addKeyword(keyword);
		SearchHistoryManager.getInstance().save(this);
		mHistoryAdapter.notifyDataSetChanged();
		mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
		mRecommendListView.setVisibility(View.GONE);
		mRadioGroup.setVisibility(View.VISIBLE);
		int id = mRadioGroup.getCheckedRadioButtonId();
		mHistoryListView.setVisibility(id == R.id.radio0 ? View.VISIBLE : View.INVISIBLE);
		mGridView.setVisibility(id == R.id.radio0 ? View.INVISIBLE : View.VISIBLE);
	}

	private boolean isLink(String keyword) {
		return keyword.contains("http") ? true : keyword.contains("www");
	}

	/**
	 * Shows progress first; SearchLinkResponseListener handles the server's answer.
	 */
	private void searchLink(final String keyword) {
		showProgress();
		RequestSender.requestGoodsLink(keyword, new SearchLinkResponseListener(this));
	}

	/**
	 * 300 ms fade-in of the content area when the screen opens.
	 */
	private void doInAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(300);
		findViewById(R.id.search_content_view).startAnimation(animation);

	}

	/**
	 * 200 ms fade-out; the activity finishes only when the fade ends.
	 */
	private void doOutAnimation() {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(200);
		findViewById(R.id.search_content_view).startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				SearchActivity.this.finish();
				// Suppresses the default exit transition so the fade is the only visible effect.
				overridePendingTransition(0, 0);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the fade-out, and the key event is still passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doOutAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}

	HotKeywordResultBean mHotKeywordResultBean;

	/**
	 * On failure the cached keywords loaded in prepareView stay on screen.
	 */
	@Override
	public void onResponse(BaseResultBean resultBean) {
		if (resultBean.isSucceed()) {
			mHotKeywordResultBean = (HotKeywordResultBean) resultBean;
			mHotKeywordResultBean.saveToCache(this);
			mHotKeywordAdapter.setKeywords(mHotKeywordResultBean.keywordBeans);
			mHotKeywordAdapter.notifyDataSetChanged();
		}
	}

	ListView mHistoryListView;

	KeywordHistoryAdapter mHistoryAdapter;

	private View mFooterClearView;

	@Override
	public void onClick(View v) {
		// Checked in this order because action_btn is itself a TextView and would otherwise fall
		// into the keyword branch below. Hot-grid cells are the other TextViews that reach that
		// branch.
		if (v.getId() == R.id.action_btn) {
			doOutAnimation();
		} else if (v.getId() == R.id.clear_history) {
			SearchHistoryManager.getInstance().clear();
			SearchHistoryManager.getInstance().save(this);
			mHistoryAdapter.notifyDataSetChanged();
			mFooterClearView.setVisibility(View.INVISIBLE);
		} else if (v instanceof TextView) {
			String keyword = ((TextView) v).getText().toString().trim();
			// Watcher detached so writing the tapped keyword into the field does not trigger
			// SearchTextWatcher.
			mEditText_search.removeTextChangedListener(mTextWatcher);
			mEditText_search.setText(keyword);
			mEditText_search.setSelection(keyword.length());
			mEditText_search.addTextChangedListener(mTextWatcher);
			doSearch("search_hot");
		} else if (v.getId() == R.id.clear_keyword_btn) {
			// Empties the field without triggering the watcher, then hides the clear button
			// itself.
			mEditText_search.removeTextChangedListener(mTextWatcher);
			mEditText_search.setText("");
			mEditText_search.addTextChangedListener(mTextWatcher);
			v.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// radio0 shows history and any other tab shows the hot grid. INVISIBLE keeps each view's
		// layout space.
		mHistoryListView.setVisibility(checkedId == R.id.radio0 ? View.VISIBLE
				: View.INVISIBLE);
		mGridView.setVisibility(checkedId == R.id.radio0 ? View.INVISIBLE
				: View.VISIBLE);
	}

	/**
	 * Uses the given view's window token to close the soft keyboard.
	 */
	public void hideSystemKeyBoard(View v) {
		((InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shared by the history and suggestion lists; both use rows with a keyword view. The
		// history list's clear footer has none and is skipped. The watcher stays attached here.
		if (view == mFooterClearView) {
			return;
		}
		// Reads the keyword TextView from the item_history row used by both lists.
		String keyword = ((TextView) view.findViewById(R.id.keyword)).getText()
				.toString().trim();
		mEditText_search.setText(keyword);
		mEditText_search.setSelection(keyword.length());
		doSearch("search_history");
	}

}
