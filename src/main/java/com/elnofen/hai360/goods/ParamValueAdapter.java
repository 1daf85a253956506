/*
 * Adapter for one goods parameter's value buttons. Each value is a Button in item_params, and at
 * most one value is selected. Tapping the selected value again clears it. While collapsed, only
 * the first collapsedLimit*2 values are shown. When selectable is true, values whose enable flag
 * is off are greyed out and disabled. When it is false, every value is drawn as clickable.
 */
package com.elnofen.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.GoodsParamValueBean;

import java.util.ArrayList;

public class ParamValueAdapter extends BaseAdapter {

	private static final int TEXT_COLOR_NORMAL = Color.parseColor("#666666");

	private static final int TEXT_COLOR_SELECTED = Color.parseColor("#ffffff");

	private ArrayList<GoodsParamValueBean> items;

	private Context context;

	/**
	 * Collapsed row count is twice this value. For example, a limit of 3 with 10 values shows 6.
	 */
	private int collapsedLimit;

	private View.OnClickListener clickListener;

	private boolean collapsed = true;

	/**
	 * -1 means no value is selected. getSelectedItem then returns null.
	 */
	private int selectedPosition = -1;

	private boolean selectable = true;

	public ParamValueAdapter(Context context, int collapsedLimit,
			ArrayList<GoodsParamValueBean> items, View.OnClickListener clickListener) {
		this.context = context;
		this.items = items;
		this.collapsedLimit = collapsedLimit;
		this.clickListener = clickListener;
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	/**
	 * Tapping the selected position clears it, and tapping any other position moves the selection
	 * there.
	 */
	public void toggleSelected(int position) {
		if (this.selectedPosition == position) {
			this.selectedPosition = -1;
		} else {
			this.selectedPosition = position;
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public GoodsParamValueBean getSelectedItem() {
		return selectedPosition == -1 ? null : items.get(selectedPosition);
	}

	/**
	 * When collapsing would hide the selected value, that value is moved to index 0 so it stays
	 * visible. For example, with a limit of 2, 4 values are shown. If index 6 was selected, it is
	 * removed and reinserted at 0, the selection becomes 0, and old indices 0–5 shift to 1–6.
	 */
	public void toggleCollapsed() {
		collapsed = !collapsed;
		if (collapsed) {
			// getCount already uses the new collapsed state here, so the check compares against
			// the shortened count.
			if (selectedPosition >= getCount()) {
				GoodsParamValueBean selectedValueBean = items.get(selectedPosition);
				items.remove(selectedValueBean);
				selectedPosition = 0;
				items.add(selectedPosition, selectedValueBean);
			}
		}
	}

	@Override
	public int getCount() {
		// A null list gives 0 whether or not the adapter is collapsed.
		return items == null ? 0 : collapsed ? Math.min(collapsedLimit * 2,
				items.size()) : items.size();
	}

	public GoodsParamValueBean getParamValue(int i) {
		return items.get(i);
	}

	@Override
	public Object getItem(int position) {
		return getParamValue(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) {
		Button textView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_params,
					null);
			textView = (Button) view.findViewById(R.id.params_text);
			textView.setOnClickListener(clickListener);
			// The Button is stored as the row's tag, while the Button's own tag, set below, holds
			// its position for the click listener.
			view.setTag(textView);
		} else {
			textView = (Button) view.getTag();
		}
		GoodsParamValueBean itemValueBean = getParamValue(i);
		// Not selectable: the enable flag is ignored, and every value is clickable and drawn as
		// selected or normal.
		if (!selectable) {
			textView.setEnabled(true);
			textView.setTag(i);
			textView.setTextColor(i == selectedPosition ? TEXT_COLOR_SELECTED
					: TEXT_COLOR_NORMAL);
			textView.setBackgroundDrawable(context.getResources()
					.getDrawable(
							i == selectedPosition ? R.drawable.btn6
									: R.drawable.btn5));
		} else {
			// Disabled values get the grey background and no click, and their position tag is not
			// updated.
			if (!itemValueBean.enable) {
				textView.setBackgroundDrawable(context.getResources()
						.getDrawable(R.drawable.btn7));
				textView.setEnabled(false);
				textView.setTextColor(TEXT_COLOR_NORMAL);
			} else {
				textView.setEnabled(true);
				textView.setTag(i);
				textView.setTextColor(i == selectedPosition ? TEXT_COLOR_SELECTED
						: TEXT_COLOR_NORMAL);
				textView.setBackgroundDrawable(context.getResources()
						.getDrawable(
								i == selectedPosition ? R.drawable.btn6
										: R.drawable.btn5));
			}
		}
		textView.setText(itemValueBean.name);
		return view;
	}

	/**
	 * Redraws immediately, because the enable rule in getView depends on this flag.
	 */
	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
		notifyDataSetChanged();
	}

}
