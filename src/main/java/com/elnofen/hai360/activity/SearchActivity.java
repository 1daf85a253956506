/*
 * Runs the product search screen. It has a search box, tabs that switch between recent keywords
 * and a grid of hot keywords, and a suggestion list. At start the hot keywords come from cache
 * while a fresh set is requested; onResponse only writes the fresh set to cache, so it appears on
 * a later visit. A search uses the trimmed text: link-like text goes to a link lookup, and
 * anything else opens GoodsListActivity and is saved to the shared SearchHistoryManagerBean and to
 * disk. Typing is handled by SearchTextWatcher, which is detached while code sets the text on the
 * hot-keyword and clear paths.
 */
package com.elnofen.hai360.activity;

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

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.HotKeywordAdapter;
import com.elnofen.hai360.adapter.SearchHistoryAdapter;
import com.elnofen.hai360.analytics.event.EventTracker;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.api.ApiClient.ApiCallback;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.HotKeywordResultBean;
import com.elnofen.hai360.bean.SearchHistoryManagerBean;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, ApiCallback {

	private TextView mTextView_cacel;
	View mClearBtn;
	ListView mHistoryListView;
	private HotKeywordAdapter mHotKeywordAdapter;
	GridView mGridView;
	EditText mEditText_search;
	RadioGroup mRadioGroup;
	ListView mRecommendListView;
	SearchHistoryAdapter mRecommendHistoryAdapter;
	private SearchHistoryAdapter mHistoryAdapter;
	HotKeywordResultBean mHotKeywordResultBean;
	private View mFooterClearView;
	/**
	 * Kept in a field so the same instance can be removed and re-added around setText calls made
	 * by code.
	 */
	private TextWatcher mTextWatcher=new SearchTextWatcher(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The request goes out before the views exist; its reply only updates the cache, not the
		// grid.
		ApiClient.getHotKeywords(this);
		prepareView();
	}

	private void prepareView() {
		mEditText_search = (EditText) findViewById(R.id.search_edit);
		mEditText_search.addTextChangedListener(mTextWatcher);
		mTextView_cacel = (TextView) findViewById(R.id.action_btn);
		mTextView_cacel.setOnClickListener(this);
		mClearBtn = findViewById(R.id.clear_keyword_btn);
		mClearBtn.setOnClickListener(this);
		
		mRadioGroup = (RadioGroup)findViewById(R.id.search_tab);
		mRadioGroup.setOnCheckedChangeListener(this);
		
		mRecommendListView = (ListView)findViewById(R.id.recommend_list);
		mRecommendListView.setOnItemClickListener(this);
		mRecommendHistoryAdapter = new SearchHistoryAdapter(this);
		mRecommendListView.setAdapter(mRecommendHistoryAdapter);
		
		mFooterClearView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.view_history_clear,null);
		mFooterClearView .findViewById(R.id.clear_history).setOnClickListener(this);
		mHistoryListView = (ListView)findViewById(R.id.history_list);
		mHistoryListView.setOnItemClickListener(this);
		mHistoryListView.addFooterView(mFooterClearView);
		mHistoryAdapter = new SearchHistoryAdapter(this);
		mHistoryAdapter.setMaxCount(10);
		mHistoryAdapter.setData(SearchHistoryManagerBean.getInstance().getKeywords());
		mHistoryListView.setAdapter(mHistoryAdapter);
		// The clear-history footer is made invisible when there is no history, and it is rechecked
		// after every search.
		mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0?View.INVISIBLE:View.VISIBLE);

		mGridView = (GridView) findViewById(R.id.hot_grid);
		mHotKeywordAdapter = new HotKeywordAdapter(this,this);
		// On the first visit the cache may be empty; the grid then stays empty for this visit,
		// because onResponse does not refresh the adapter.
		mHotKeywordResultBean = (HotKeywordResultBean)new HotKeywordResultBean().readFromCache(this);
		if(mHotKeywordResultBean!=null)
		{
			mHotKeywordAdapter.setData(mHotKeywordResultBean.keywordBeans);		
		}
		mGridView.setAdapter(mHotKeywordAdapter);
		doInAnimation();
		
		mEditText_search.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	/**
	 * The event name tells which path started the search; it is logged for link and keyword
	 * searches alike, but not for empty input.
	 */
	final void doSearch(String event) {
		  Hai360Application.setChannelId("4.1.7");
		String key = mEditText_search.getText().toString().trim();
		if(TextUtils.isEmpty(key)) {
			Hai360Application.showTextToast("请输入关键字");
		} else {
			hideSystemKeyBoard(mEditText_search);
			if(isLink(key)) {
				searchLink(key);
			} else {
				Intent intent = new Intent(SearchActivity.this,GoodsListActivity.class);
				// REORDER_TO_FRONT brings an existing GoodsListActivity in the task forward
				// instead of stacking another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("keyword", key);
				intent.putExtra("title", key);
				startActivity(intent);
				
				// Only keyword searches are recorded in history; link searches are not.
				reLoadHistory(key);
			}
			EventTracker.onEvent(this, event);
		}
	}
	/**
	 * After saving the keyword, hides the suggestion list, shows the tabs and shows whichever
	 * panel matches the checked tab.
	 */
	final void reLoadHistory(String keyword) {
		SearchHistoryManagerBean.getInstance().addKeyword(keyword);
		SearchHistoryManagerBean.getInstance().saveToDisk(this);
		
		// The adapter is only notified, never given new data, so the list shows the change only if
		// it reads the same collection the singleton updates.
		mHistoryAdapter.notifyDataSetChanged();
		mFooterClearView.setVisibility(mHistoryAdapter.getCount() == 0?View.INVISIBLE:View.VISIBLE);
		
		mRecommendListView.setVisibility(View.GONE);
		mRadioGroup.setVisibility(View.VISIBLE);
		final int id = mRadioGroup.getCheckedRadioButtonId();
		// radio0 selects history; any other checked id shows the hot-keyword grid.
		mHistoryListView.setVisibility(id == R.id.radio0?View.VISIBLE:View.INVISIBLE);
		mGridView.setVisibility(id != R.id.radio0?View.VISIBLE:View.INVISIBLE);
	}
	
	private boolean isLink(String key) {
		return key.contains("http")?true:(key.contains("www")?true:false);
	}
	
	private void searchLink(String key) {
		showProgress();
		ApiClient.searchLink(key,new LinkSearchCallback(this));
	}
	
	
	private void doInAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);  //控制View的透明度的渐变  
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		alphaAnimation .setDuration(300);  
		findViewById(R.id.search_content_view).startAnimation(alphaAnimation);
	}
	
	private void doOutAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0f);  //控制View的透明度的渐变  
		alphaAnimation.setInterpolator(new  DecelerateInterpolator());  
		alphaAnimation .setDuration(200);  
		findViewById(R.id.search_content_view).startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new SearchAnimationListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fade-out starts, but super.onKeyDown still runs straight away, so the default back
		// handling is not held back by the animation.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			doOutAnimation();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResponse(BaseResultBean response) {
		if(response.isSuccess()){
			mHotKeywordResultBean = (HotKeywordResultBean)response;
			mHotKeywordResultBean.saveToCache(this);
		} 
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.action_btn) {
			doOutAnimation();
		} 
		else if(v.getId() == R.id.clear_history){//清除搜索历史
			SearchHistoryManagerBean.getInstance().clearKeywords();
			SearchHistoryManagerBean.getInstance().saveToDisk(this);
			mHistoryAdapter.notifyDataSetChanged();
			mFooterClearView.setVisibility(View.INVISIBLE);
		}
		else if (v instanceof TextView)//热点关键字搜索
		{
			String text = ((TextView) v).getText().toString().trim();
			// Detaching the watcher keeps it from reacting to the text set here before the search
			// runs.
			mEditText_search.removeTextChangedListener(mTextWatcher);
			mEditText_search.setText(text);
			mEditText_search.setSelection(text.length());
			mEditText_search.addTextChangedListener(mTextWatcher);
			doSearch("th_search_hot_words");
		}
		else if(v.getId() == R.id.clear_keyword_btn)//清除输入框
		{				
			mEditText_search.removeTextChangedListener(mTextWatcher);
			mEditText_search.setText("");
			mEditText_search.addTextChangedListener(mTextWatcher);
			// The clear button hides itself once the box is empty.
			v.setVisibility(View.GONE);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup arg0, int checkId) {
		mHistoryListView.setVisibility(checkId == R.id.radio0?View.VISIBLE:View.INVISIBLE);
		mGridView.setVisibility(checkId != R.id.radio0?View.VISIBLE:View.INVISIBLE);
	}
	
	public void hideSystemKeyBoard(View selectEditView) {  
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.hideSoftInputFromWindow(selectEditView.getWindowToken(),0);  
    }   

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer is a list item, so its clicks come here too and are ignored.
		if(view == mFooterClearView) {
			return;
		}
		String text = ((TextView) view.findViewById(R.id.keyword)).getText().toString().trim();
		// Unlike the hot-keyword path, the watcher stays attached here, so it sees this change.
		mEditText_search.setText(text);
		mEditText_search.setSelection(text.length());
		doSearch("th_search_history_item");
	}
}
