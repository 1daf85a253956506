/*
 * Shows one row per filter kind (brand, category, price, merchant) that the FilterManager
 * singleton offers, with each row holding that kind's current selection. Tapping a row goes
 * through FilterItemClickListener, which stores the row's type in mSelectType and opens
 * FilterDetatilActivity for a result. On RESULT_OK the matching row's name is refreshed from
 * FilterManager. The confirm button resets every row and the manager's selections. The right
 * header button finishes with RESULT_OK only after some change, and back finishes with no result.
 */
package com.elnofen.hai360.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.FilterBean;
import com.elnofen.hai360.bean.FilterManager;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * The rows drawn by FilterAdapter; the adapter holds this same list object, so in-place edits
	 * appear after notifyDataSetChanged. FilterItemClickListener reads it by position.
	 */
	ArrayList<FilterBean> filterBeanList = new ArrayList<FilterBean>();
	/**
	 * Written by FilterItemClickListener just before the detail screen starts and read back in
	 * onActivityResult to know which row to refresh.
	 */
	String mSelectType;
	/**
	 * Set by clearAll and by any OK result; decides whether the right header button returns
	 * RESULT_OK.
	 */
	private boolean hasChanged = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_filter);
		
		prepareView();
	}
	
	/**
	 * Adds rows in the fixed order brand, category, price, merchant, skipping a kind whose option
	 * list is null or empty. When a kind has no selection yet, an "all" filter is shown and an
	 * "all" filter is also stored in the manager, so later reads for that type return a bean.
	 */
	private void setupData() {
		ArrayList<FilterBean> brandFilters = FilterManager.getInstance().getBrandFilters();
		if (brandFilters != null && brandFilters.size() > 0) {
			FilterBean brandFilter = FilterManager.getInstance().getSelectedBrand();
			if(brandFilter != null){
				filterBeanList.add(brandFilter);
			}else{
				filterBeanList.add(FilterBean.createAllBrandFilter());
				FilterManager.getInstance().setSelectedBrand(FilterBean.createAllBrandFilter());
			}
		}
		ArrayList<FilterBean> categoryFilters = FilterManager.getInstance().getCategoryFilters();
		if (categoryFilters != null && categoryFilters.size() > 0){
			FilterBean categoryFilter = FilterManager.getInstance().getSelectedCategory();
			if(categoryFilter != null){
				filterBeanList.add(categoryFilter);
			}else{
				filterBeanList.add(FilterBean.createAllCategoryFilter());
				FilterManager.getInstance().setSelectedCategory(FilterBean.createAllCategoryFilter());
			}
		}
		ArrayList<FilterBean> priceFilters = FilterManager.getInstance().getPriceFilters();
		if (priceFilters != null && priceFilters.size() > 0){
			FilterBean priceFilter = FilterManager.getInstance().getSelectedPrice();
			if(priceFilter != null){
				filterBeanList.add(priceFilter);
			}else{
				filterBeanList.add(FilterBean.createAllPriceFilter());
				FilterManager.getInstance().setSelectedPrice(FilterBean.createAllPriceFilter());
			}
		}
		ArrayList<FilterBean> merchantFilters = FilterManager.getInstance().getMerchantFilters();
		if (merchantFilters != null && merchantFilters.size() > 0){
			FilterBean merchantFilter = FilterManager.getInstance().getSelectedMerchant();
			if(merchantFilter != null){
				filterBeanList.add(merchantFilter);
			}else{
				filterBeanList.add(FilterBean.createAllMerchantFilter());
				FilterManager.getInstance().setSelectedMerchant(FilterBean.createAllMerchantFilter());
			}
		}
	}
	
	private FilterAdapter adapter;
	/**
	 * Fills the list before building the adapter, then wires row taps, the confirm button and the
	 * right header view to this screen.
	 */
	private void prepareView(){
		setupData();
		adapter = new FilterAdapter(this, filterBeanList);
		ListView listview = (ListView) findViewById(R.id.filter_list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new FilterItemClickListener(this));
		findViewById(R.id.confirm_btn).setOnClickListener(this);
		initHeader(findViewById(R.id.header_view), "筛选", "", this, null);
		// Found by id after initHeader; its clicks reach onClick under R.id.right and act as the
		// apply button.
		TextView right = (TextView) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setText("确定");
		right.setOnClickListener(this);
	}
	
	/**
	 * Copies only the display name of bean onto each row whose filter_type equals type; the row
	 * objects stay the same and their other fields are unchanged. A null bean changes nothing.
	 */
	private void setFilterType(String type, FilterBean bean){
		if(bean != null){
    		for(int i=0; i<filterBeanList.size(); i++){
    			if(filterBeanList.get(i).filter_type.equals(type)){
    				if(bean != null){
    					filterBeanList.get(i).filter_name = bean.filter_name;
    				}
    			}
    		}
		}
	}
	
	/**
	 * Overwrites every row's name in place with a fixed label, repaints, then resets the manager's
	 * selections. Marks the screen changed so applying afterwards still returns RESULT_OK.
	 */
	private void clearAll(){
		hasChanged = true;
		
		for(int i=0; i<filterBeanList.size(); i++){
			filterBeanList.get(i).filter_name = "全部";
		}
		adapter.notifyDataSetChanged();
		
		FilterManager.getInstance().resetSelectedFilters();
	}
	
	/**
	 * Any request code is taken, since only code 0 is ever started. A result other than RESULT_OK,
	 * such as back in the detail screen, leaves the rows as they were.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(resultCode == RESULT_OK){
			hasChanged = true;
			FilterBean bean = FilterManager.getInstance().getSelectedFilter(mSelectType);
			setFilterType(mSelectType, bean);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Confirm clears all filters without leaving; back leaves without a result; the right header
	 * view leaves with RESULT_OK only when hasChanged is true.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.confirm_btn){
			clearAll();
		}else if(id == R.id.back){
			finish();
		}else if(id == R.id.right){
			if(hasChanged){
				setResult(RESULT_OK);
			}
			finish();
		}
	}
	
	/**
	 * Package-private so FilterItemClickListener can call it; the two extras are read by
	 * FilterDetatilActivity.onCreate, and request code 0 comes back to onActivityResult.
	 */
	final void startFilterDetailActivity(String type, String typeName){
		Intent intent = new Intent(this, FilterDetatilActivity.class);
		intent.putExtra("FILTER_TYPE", type);
		intent.putExtra("FILTER_TYPE_NAME", typeName);
		startActivityForResult(intent, 0);
	}
}
