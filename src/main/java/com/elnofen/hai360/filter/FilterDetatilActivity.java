/*
 * Shows the options of the filter type named in the intent extras and preselects the one
 * FilterManager currently holds for that type. Taps only change mSelectBean through
 * FilterDetailItemClickListener. The right header button writes it to FilterManager and returns
 * RESULT_OK, which FilterActivity uses to refresh its row. Back finishes with no result.
 */
package com.elnofen.hai360.filter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.bean.FilterBean;
import com.elnofen.hai360.bean.FilterManager;

import java.util.ArrayList;

public class FilterDetatilActivity extends BaseActivity implements
		View.OnClickListener {

	private String mFilterType;
	private String mFilterTypeName;
	/**
	 * Package-visible so FilterDetailItemClickListener can read the list and replace the
	 * selection.
	 */
	ArrayList<FilterBean> mBeans;
	FilterBean mSelectBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_filter_detail);
		mFilterType = getIntent().getStringExtra("FILTER_TYPE");
		mFilterTypeName = getIntent().getStringExtra("FILTER_TYPE_NAME");
		mBeans = FilterManager.getInstance().getFilterList(mFilterType);
		mSelectBean = FilterManager.getInstance().getSelectedFilter(
				mFilterType);
		
		prepareView();
	}

	private void prepareView() {
		ListView list = (ListView) findViewById(R.id.filter_list);
		FilterDetailAdapter adapter = new FilterDetailAdapter(this, mBeans);
		adapter.setSelectedBean(mSelectBean);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new FilterDetailItemClickListener(this,
				adapter));
		// The header title is the type's display name passed in by FilterActivity.
		initHeader(findViewById(R.id.header_view), mFilterTypeName, "", this, null);
		TextView right = (TextView) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setText("确定");
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.right) {
			// With no selection, nothing is stored and no result is set, so the caller gets the
			// default canceled result and keeps its row.
			if(mSelectBean != null){
				FilterManager.getInstance().setSelectedFilter(mFilterType,
						mSelectBean);
				setResult(RESULT_OK);
			}
			finish();
		}
	}
}
