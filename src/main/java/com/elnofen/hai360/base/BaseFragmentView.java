/*
 * An abstract fragment for paged screens that calls loadData each time the fragment becomes
 * visible to the user and records that state in mVisibleLoaded. Subclasses supply loadData and may
 * override onVisible and onInvisible.
 */
package com.elnofen.hai360.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.solrebex.pull.lib.PullToRefreshListView;

public abstract class BaseFragmentView extends Fragment {
	protected static final String FRAGMENT_INDEX_KEY = "fragment_index";

	protected final int TYPE_FIRST = 0;
	protected final int TYPE_SECOND = 1;
	protected final int TYPE_THIRD = 2;
	public int mCurrentIndex = -1;
	public boolean mNeedRefresh;
	protected View mContentView;

	protected boolean mVisibleLoaded;// 标示fragment是否显示
	protected boolean mDataLoaded;

	public PullToRefreshListView mPullListView;
	public ListView mListView;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			mVisibleLoaded = true;
			onVisible();
		} else {
			mVisibleLoaded = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		loadData();
	}

	protected abstract void loadData();

	protected void onInvisible() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
