/*
 * Shows a top-level category list next to a second-level list with its header of level views.
 * Categories are cached in the application-wide categoryResult, so they are requested only while
 * that is null. Once shown, the first category is selected and category levels are requested;
 * their arrival rebuilds the category adapter's level data and selects the first category again so
 * the header can be built. Taps on second-level entries open the goods list for that entry.
 */
package com.elnofen.hai360.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.activity.GoodsListActivity;
import com.elnofen.hai360.activity.SearchActivity;
import com.elnofen.hai360.adapter.CategoryAdapter;
import com.elnofen.hai360.adapter.CategoryLevelAdapter;
import com.elnofen.hai360.adapter.SecondaryCategoryAdapter;
import com.elnofen.hai360.analytics.event.EventTracker;
import com.elnofen.hai360.api.ApiClient;
import com.elnofen.hai360.api.ApiClient.ApiCallback;
import com.elnofen.hai360.base.BaseItemFragment;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CategoryBean;
import com.elnofen.hai360.bean.CategoryResultBean;
import com.elnofen.hai360.bean.CategoryResultBean2;
import com.elnofen.hai360.bean.SecondaryCategoryData;

public class CategoryFragment extends BaseItemFragment implements
		View.OnClickListener, ApiClient.ApiCallback {
	/** 分类标签 */
	private LinearLayout headerView;
	/**
	 * Bound by the generated binder, which also sends this list's item clicks to onItemClick.
	 */
	@Bind(R.id.category_list)
	ListView mCategoryListView;
	@Bind(R.id.category_level_list)
	ListView mSecondaryListView;

	private View rootView;
	private CategoryAdapter categoryAdapter;
	private SecondaryCategoryAdapter secondaryAdapter;
	private CategoryLevelAdapter levelAdapter;
	private CategoryResultBean2 categoryData;
	/**
	 * The category whose entries the second-level list shows; onClick uses its name as the title
	 * for the header's "all" entry.
	 */
	private CategoryBean selectedCategory;

	public static CategoryFragment newInstance() {
		return new CategoryFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_category, container,
				false);
		ButterKnife.bind(this, rootView);
		initHeader();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected void loadData() {
		// Categories load only once the view is ready and visible, and only while the base class
		// does not mark the fragment as initialized.
		if (mDataReady && mVisibleToUser && !mIsInitialized) {
			loadCategories();
		}
	}

	private void initHeader() {
		// Marks the views as ready for loadData once binding has happened in onCreateView.
		mDataReady = true;
		headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.view_category_header, null);
	}

	private void loadCategories() {
		if (Hai360Application.categoryResult == null) {
			showProgress();
			requestCategories();
		} else {
			showCategories();
		}
	}

	final void showCategories() {
		categoryAdapter = new CategoryAdapter(getActivity(),
				Hai360Application.categoryResult.categoryBeans);
		mCategoryListView.setAdapter(categoryAdapter);
		// Selecting position 0 needs the adapter set just above, and at least one category to be
		// present.
		onItemClick(0);
		// This fragment is the callback, so the levels arrive in onResponse.
		ApiClient.requestCategoryLevels(this);
	}

	private void requestCategories() {
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onResponse(BaseResultBean resultBean) {
				hideProgress();
				if (resultBean.isSuccess()) {
					Hai360Application.categoryResult = (CategoryResultBean) resultBean;
					// Calls back into loadCategories, which now finds the cache filled and shows
					// the categories.
					loadCategories();
				} else {
					Hai360Application.showShortToast(resultBean.msg);
				}
			}
		};
		ApiClient.requestCategories(callback);
	}

	private void showSecondaryLevel(int tagId) {
		// Level data exists only after onResponse has run; before that the list is shown without
		// the header.
		if (categoryData != null) {
			// The adapter is cleared before the header is removed and added again, since older
			// ListView versions accept addHeaderView only while no adapter is set.
			mSecondaryListView.setAdapter(null);
			mSecondaryListView.removeHeaderView(headerView);
			headerView.removeAllViews();
			levelAdapter.setCategoryId(tagId);
			final int count = levelAdapter.getCount();
			for (int i = 0; i < count; i++) {
				// Each level row is inflated once with no parent and placed straight into the
				// reused header layout.
				View v = levelAdapter.getView(i, null, null);
				headerView.addView(v);
			}
			mSecondaryListView.addHeaderView(headerView);
			mSecondaryListView.setAdapter(secondaryAdapter);
			mSecondaryListView.setSelection(0);
			secondaryAdapter.notifyDataSetChanged();
		} else {
			mSecondaryListView.setAdapter(secondaryAdapter);
			mSecondaryListView.setSelection(0);
			secondaryAdapter.notifyDataSetChanged();
		}
	}

	@OnItemClick(R.id.category_list)
	public void onItemClick(int position) {
		categoryAdapter.setSelectedPosition(position);
		categoryAdapter.notifyDataSetChanged();
		// A new second-level adapter is made for each selection, with this fragment as the click
		// listener of its rows.
		selectedCategory = categoryAdapter.getSelectedCategory();

		secondaryAdapter = new SecondaryCategoryAdapter(getActivity(),
				selectedCategory.categoryDatas, this);
		secondaryAdapter.parentName = selectedCategory.name;
		showSecondaryLevel(selectedCategory.id);
		EventTracker.trackEvent(getActivity(), "th_category_second_level");
	}

	@OnClick(R.id.search_edit)
	public void onSearchGoods(View v) {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		EventTracker.trackEvent(getActivity(), "th_category_search");
	}

	@Override
	public void onClick(View v) {

		final int viewId = v.getId();
		// The row's tag has to hold its SecondaryCategoryData, because the channel id, cid and
		// title all come from it.
		SecondaryCategoryData data = (SecondaryCategoryData) v.getTag();
		Hai360Application.setChannelId(data.htag);
		Intent it = new Intent(getActivity(), GoodsListActivity.class);
		it.putExtra("cid", data.id);
		// The header's "all" entry takes the selected category's name as title; other rows use
		// their own name.
		if (viewId == R.id.head_click) {
			if (selectedCategory != null) {
				it.putExtra("title", selectedCategory.name);
			}
		} else {
			it.putExtra("title", data.name);
		}
		it.putExtra("category", Hai360Application.categoryResult);
		startActivity(it);
		if (viewId == R.id.head_click) {
			EventTracker.trackEvent(getActivity(),
					"th_category_third_level_all");
		} else {
			EventTracker.trackEvent(getActivity(),
					"th_category_third_level_nor");
		}
	}

	@Override
	public void onResponse(BaseResultBean resultBean) {
		// A failed level request changes nothing, and the second-level list stays without its
		// header.
		if (resultBean.isSuccess()) {
			categoryData = (CategoryResultBean2) resultBean;
			categoryAdapter.setLevelData(categoryData.getLevelData());
			categoryAdapter.notifyDataSetChanged();
			levelAdapter = new CategoryLevelAdapter(getActivity(), categoryData);
			// Reselecting the first category rebuilds the second-level list, now with the level
			// header.
			onItemClick(0);
		}
	}
}
