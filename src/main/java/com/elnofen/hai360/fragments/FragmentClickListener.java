/*
 * A click on the failure view makes the owning fragment reset that view.
 */
package com.elnofen.hai360.fragments;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
	final BaseFragment fragment;

	FragmentClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.resetFailedView();
	}
}
