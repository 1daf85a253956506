/*
 * Builds one view per adapter item into a horizontal LinearLayout inside the scroll view and keeps
 * the adapter for later selection calls. setAdapter must run before selectItem, which calls
 * setSelected on the stored adapter. Taps arrive at this view's onClick, which turns the tapped
 * child into its index for the listener.
 */
package com.elnofen.hai360.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.elnofen.hai360.adapter.GoodsParamGalleryAdapter;

/**
 * Horizontal row of all the items of a GoodsParamGalleryAdapter; a tap on an item is passed to the
 * listener with the item's position, and selectItem moves the adapter's selection mark to it.
 */
public class MyHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

	public interface OnParamItemClickListener {
		void onParamClick(View view, int position);
	}

	/**
	 * HorizontalScrollView takes a single direct child, so every item view goes into this layout
	 * instead.
	 */
	private final LinearLayout container;
	private GoodsParamGalleryAdapter adapter;
	private OnParamItemClickListener itemClickListener;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container);
	}

	public void setAdapter(GoodsParamGalleryAdapter adapter) {
		this.adapter = adapter;
		// Clearing first makes a second setAdapter replace the row rather than append to it.
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView means each item view is newly built, with no recycling.
			View view = adapter.getView(i, null, container);
			view.setOnClickListener(this);
			container.addView(view);
		}
	}

	public void setOnItemClickListener(OnParamItemClickListener listener) {
		itemClickListener = listener;
	}

	public void selectItem(View view) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			// Every child gets a call, the chosen one with true and its index and the rest with
			// false and -1, so an earlier mark is cleared.
			adapter.setSelected(child, child == view, child == view ? i : -1);
		}
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// Children were added in adapter order, so the child index equals the adapter
			// position.
			itemClickListener.onParamClick(v, container.indexOfChild(v));
		}
	}
}
