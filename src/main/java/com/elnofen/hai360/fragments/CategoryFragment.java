/*
 * Shows a two-pane category browser: a primary list of top-level categories and a secondary list
 * with the selected category's subcategories. Loading starts only when the view exists, the
 * fragment is visible and nothing has loaded yet. Categories come from App.categoryResult when it
 * is cached, and otherwise from a request. showCategories fills the primary list, selects position
 * 0 and calls RequestSender.requestSearchAd. A successful answer to that call arrives in
 * onResponse, which prepends a recommended category and builds a header of recommended items above
 * the secondary list.
 */
package com.elnofen.hai360.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter2.RecommendAdapter;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.CategoryBean;
import com.elnofen.hai360.bean.CategoryResultBean2;
import com.elnofen.hai360.bean.SecondaryCategoryData;
import com.elnofen.hai360.goods.CategoryAdapter;
import com.elnofen.hai360.goods.GoodsListActivity;
import com.elnofen.hai360.goods.SearchActivity;
import com.elnofen.hai360.goods.SecondaryCategoryAdapter;
import com.elnofen.hai360.utils.Analytics;

import java.util.ArrayList;

public class CategoryFragment extends BaseItemFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RequestSender.Callback {
 public static CategoryFragment newInstance() {
  
  CategoryFragment fragment = new CategoryFragment();
  
  return fragment;
 }
 
 public CategoryFragment() {
 }
 
 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  
 }
 
 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  // Inflate the layout for this fragment
  rootView = inflater.inflate(R.layout.activity_category, container, false);
  
  initViews();
  viewCreated = true;
  return rootView;
 }
 
 @Override
 public void onViewCreated(final View view, Bundle savedInstanceState) {
  super.onViewCreated(view, savedInstanceState);
  loadData();
 }
 
 private ListView primaryList, secondaryList;
 private View rootView;
 private CategoryAdapter primaryAdapter;
 private SecondaryCategoryAdapter secondaryAdapter;
 private LinearLayout headerLayout;
 private CategoryResultBean2 categoryResult;
 CategoryBean category;
 
 //===================================loadData===============================================//
 private void loadCategories() {
  // When nothing is cached, a progress dialog is shown and the request is answered through
  // CategoryResponseHandler. Otherwise the cached categories are shown at once, with no request.
  if (null == App.categoryResult) {
   showProgressDialog();
   fetchCategories();
  } else {
   showCategories();
  }
 }
 
 final void showCategories() {
  // A copy: the recommended entry is added to the adapter's list, not to the cached categories.
  primaryAdapter = new CategoryAdapter(getActivity(), new ArrayList<CategoryBean>(App.categoryResult.categoryBeans));
  primaryList.setAdapter(primaryAdapter);
  // dataLoaded is set before the search-ad request answers, so a later loadData call will not
  // start another load.
  dataLoaded = true;
  // Calling with null views and position 0 selects the first primary category in code, so the
  // secondary list is filled without a tap.
  onItemClick(null, null, 0, 0);
  // This fragment is passed as the callback, so the answer comes back in onResponse.
  RequestSender.requestSearchAd(this);
 }
 
 private void fetchCategories() {
  RequestSender.requestCategories(new CategoryResponseHandler(this));
 }
 
 private RecommendAdapter headerAdapter;
 
 private void initViews() {
  primaryList = (ListView) rootView.findViewById(R.id.category_list);
  secondaryList = (ListView) rootView.findViewById(R.id.category_level_list);
  primaryList.setOnItemClickListener(this);
  // The header is inflated once with no parent and kept. updateSecondLevel empties and refills it
  // for each selected category.
  headerLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_category_header, null);
  rootView.findViewById(R.id.search_edit).setOnClickListener(this);
 }
 
 /**
  * Both taps and the in-code calls with position 0 come here. primaryAdapter must already be set,
  * so this can run only after showCategories. A new SecondaryCategoryAdapter is built for every
  * selection and titled with the primary category's name.
  */
 @Override
 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  primaryAdapter.setSelectedPosition(position);
  primaryAdapter.notifyDataSetChanged();
  category = primaryAdapter.getSelectedCategory();
  secondaryAdapter = new SecondaryCategoryAdapter(getActivity(), category.categoryDatas, CategoryFragment.this);
  secondaryAdapter.title = category.name;
  updateSecondLevel(category.id);
 }
 
 /**
  * There are two paths. Until onResponse succeeds, categoryResult is null and only the secondary
  * adapter is attached. After it succeeds, the recommended-items header for this category id is
  * rebuilt first.
  */
 private void updateSecondLevel(int id) {
  if (null != categoryResult) {
   // The adapter is detached here and attached again after addHeaderView, because ListView on
   // older Android versions rejects a header once an adapter is set.
   secondaryList.setAdapter(null);
   secondaryList.removeHeaderView(headerLayout);
   headerLayout.removeAllViews();
   headerAdapter.setCategoryId(id);
   int count = headerAdapter.getCount();
   // getView is called with no convertView, so each item gets a new view that becomes a plain
   // child of headerLayout. For example, a count of 3 stacks three views inside the header.
   for (int i = 0; i < count; i++) {
    headerLayout.addView(headerAdapter.getView(i, null, null));
   }
   secondaryList.addHeaderView(headerLayout);
   secondaryList.setAdapter(secondaryAdapter);
   // Scrolls back to the top, so a newly selected category never opens partway down the list.
   secondaryList.setSelection(0);
   secondaryAdapter.notifyDataSetChanged();
  } else {
   secondaryList.setAdapter(secondaryAdapter);
   secondaryList.setSelection(0);
   secondaryAdapter.notifyDataSetChanged();
  }
  Analytics.onEvent(getActivity(), "category_level1");
 }
 
 @Override
 public void onClick(View v) {
  // The four cell ids share one branch. Each clicked view's tag must hold a SecondaryCategoryData
  // for the cast and the field reads to work.
  switch (v.getId()) {
   case R.id.left_click:
   case R.id.mid_click:
   case R.id.right_click:
   case R.id.head_click: {
    Object tag = v.getTag();
    SecondaryCategoryData data = (SecondaryCategoryData) tag;
    App.setRefererTag(data.htag);
    Intent intent = new Intent(getActivity(), GoodsListActivity.class);
    intent.putExtra("cid", data.id);
    // The head cell is titled with the selected primary category's name. The other cells use the
    // subcategory's own name.
    if (v.getId() == R.id.head_click) {
     if (null != category) {
      intent.putExtra("title", category.name);
     }
    } else {
     intent.putExtra("title", data.name);
    }
    intent.putExtra("category", App.categoryResult);
    startActivity(intent);
    Analytics.onEvent(getActivity(), "category_level2", data.name);
   }
   break;
   case R.id.search_edit:
    Intent intent = new Intent(getActivity(), SearchActivity.class);
    // REORDER_TO_FRONT brings an existing SearchActivity forward instead of stacking a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivity(intent);
    Analytics.onEvent(getActivity(), "category_search");
    break;
  }
 }
 
 /**
  * Only a successful answer changes anything; a failed one leaves the lists as they are.
  * headerAdapter is created before the re-selection, so updateSecondLevel sees it. Position 0 is
  * now the prepended recommended category.
  */
 @Override
 public void onResponse(BaseResultBean bean) {
  if (bean.isSucceed()) {
   categoryResult = (CategoryResultBean2) bean;
   primaryAdapter.prependCategory(categoryResult.buildRecommendCategory());
   primaryAdapter.notifyDataSetChanged();
   headerAdapter = new RecommendAdapter(getActivity(), categoryResult);
   onItemClick(null, null, 0, 0);
  }
 }
 
 @Override
 protected void loadData() {
  // visibleToUser and dataLoaded are not declared here, so they come from the base class. All
  // three conditions must hold before anything loads.
  if (viewCreated && visibleToUser && !dataLoaded) {
   loadCategories();
  }
 }
}
