/*
 * Lists the tracking entries of a shipment, binding each entry's date-time and content text into a
 * recycled row. The order progress adapter builds a new one on each bind of its logistics panel.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.LogisticsNodeTradeBean;

import java.util.ArrayList;

public class LogisticsTradeAdapter extends BaseAdapter {

	private ArrayList<LogisticsNodeTradeBean> nodes;
	private LayoutInflater inflater;

	public LogisticsTradeAdapter(Context context,
			ArrayList<LogisticsNodeTradeBean> nodes) {
		this.nodes = nodes;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (nodes == null) {
			return 0;
		} else {
			return nodes.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return getNode(position);
	}

	/**
	 * Typed accessor shared by getItem and getView; out-of-range positions throw from the list.
	 */
	public LogisticsNodeTradeBean getNode(int position) {
		return nodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogisticsTradeViewHolder viewHolder;
		if (convertView == null) {

			// Inflated with no parent ViewGroup; the holder caches both text views so later binds
			// skip the lookups.
			convertView = inflater.inflate(
					R.layout.item_overseas_domestic_logistics, null);

			viewHolder = new LogisticsTradeViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (LogisticsTradeViewHolder) convertView.getTag();
		}

		LogisticsNodeTradeBean node = getNode(position);

		// Both fields are set on every bind so a reused row never keeps another entry's text.
		viewHolder.timeText.setText(node.datetime);
		viewHolder.contentText.setText(node.content);

		return convertView;
	}

	private static class LogisticsTradeViewHolder {
		public TextView timeText;
		public TextView contentText;

		public LogisticsTradeViewHolder(View convertView) {
			contentText = (TextView) convertView
					.findViewById(R.id.tv_logistics_content);
			timeText = (TextView) convertView.findViewById(R.id.tv_logistics_time);
		}
	}
}
