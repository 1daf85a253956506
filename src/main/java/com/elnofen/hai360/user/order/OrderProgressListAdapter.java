/*
 * Feeds order progress entries to a list view as a timeline, with one item_progress row per entry.
 * getView reuses recycled rows through a ProgressViewHolder kept in the row's tag, then sets the
 * marker and dividers by position before showing the entry's content and time. The first row gets
 * the new_progress_flag icon and a visible dividerFlag, later rows get out_progress_flag, and the
 * last row drops its endDivider.
 */
package com.elnofen.hai360.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.OrderProgressBean;

import java.util.ArrayList;

public class OrderProgressListAdapter extends BaseAdapter {

	private ArrayList<OrderProgressBean> items;
	private Context context;

	public OrderProgressListAdapter(Context context,
			ArrayList<OrderProgressBean> list) {
		items = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	public OrderProgressBean getBean(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ProgressViewHolder holder;
		// A fresh row finds its child views once and stores them in its tag; a recycled row reads
		// them back instead of searching again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_progress, null);
			holder = new ProgressViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProgressViewHolder) convertView.getTag();
		}

		// GONE rather than INVISIBLE, so the last row also gives up the divider's space; with
		// three entries only position 2 hides it.
		if (position == getCount() - 1) {
			holder.endDivider.setVisibility(View.GONE);
		} else {
			holder.endDivider.setVisibility(View.VISIBLE);
		}

		if (position == 0) {
			holder.dividerFlag.setVisibility(View.VISIBLE);
		} else {
			holder.dividerFlag.setVisibility(View.INVISIBLE);
		}

		if (position == 0) {
			holder.progressFlag.setImageResource(R.drawable.new_progress_flag);
		} else {
			holder.progressFlag.setImageResource(R.drawable.out_progress_flag);
		}

		OrderProgressBean bean = getBean(position);

		holder.titleView.setText(bean.content);
		holder.timeView.setText(bean.time);

		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	private static final class ProgressViewHolder {
		View dividerFlag;
		ImageView progressFlag;
		TextView titleView;
		TextView timeView;
		View endDivider;

		public ProgressViewHolder(View v) {
			dividerFlag = v.findViewById(R.id.divider_flag);
			progressFlag = (ImageView) v.findViewById(R.id.progress_flag);
			titleView = (TextView) v
					.findViewById(R.id.order_progress_title);
			timeView = (TextView) v.findViewById(R.id.order_progress_time);
			endDivider = v.findViewById(R.id.end_divider);
		}
	}
}
