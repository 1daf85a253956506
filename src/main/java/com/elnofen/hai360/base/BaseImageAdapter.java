/*
 * Resumes the shared image loader before each data refresh, so images can load for the redrawn
 * views.
 */
package com.elnofen.hai360.base;

import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseImageAdapter extends BaseAdapter {
	@Override
	public void notifyDataSetChanged() {
		ImageLoader.getInstance().resume();
		super.notifyDataSetChanged();
	}
}
