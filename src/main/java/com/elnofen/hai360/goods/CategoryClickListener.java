/*
 * Handles a tap on a top-level category row. It marks that row as selected and rebuilds the
 * secondary list from the category's sub-entries. The current cid is preselected, and the list
 * scrolls back to its first row.
 */
package com.elnofen.hai360.goods;

import android.view.View;
import android.widget.AdapterView;

import com.elnofen.hai360.bean.CategoryBean;

class CategoryClickListener implements AdapterView.OnItemClickListener {

	final GoodsListActivity activity;

	CategoryClickListener(GoodsListActivity goodsListActivity) {
		this.activity = goodsListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.mCategoryAdapter.setSelectedPosition(position);
		activity.mCategoryAdapter.notifyDataSetChanged();
		// Read only after setSelectedPosition has run, so the bean belongs to the row just tapped.
		CategoryBean bean = activity.mCategoryAdapter.getSelectedCategory();

		// A fresh adapter is built for each tap; the list then shows only the sub-entries of the
		// tapped category.
		activity.mSecondaryCategoryAdapter = new SecondaryCategoryAdapter(
				activity, bean.categoryDatas);
		activity.mSecondaryCategoryAdapter.selectById(activity.cid);

		activity.mSecondaryListView.setAdapter(activity.mSecondaryCategoryAdapter);
		activity.mSecondaryListView.setSelection(0);
	}

}
