/*
 * Clears the isFirst flag of the category at the reported position in the adapter's current list.
 */
package com.elnofen.hai360.find;

class FindAdapterPositionListener implements FindActivity.PositionListener {
	final FindActivity.FindAdapter adapter;

	FindAdapterPositionListener(FindActivity.FindAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPositionChanged(int postion) {
		adapter.categories.get(postion).isFirst = false;
	}
}
