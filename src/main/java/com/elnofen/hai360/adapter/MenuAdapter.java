/*
 * Shows a list of KeyValueBean entries as menu rows. Each row takes its image from the bean's key,
 * used as a drawable resource id, and its text from the bean's value. The list starts empty and is
 * swapped whole through setItems, which triggers a redraw.
 */
package com.elnofen.hai360.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.KeyValueBean;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List<KeyValueBean> items;

	@Override
	public Object getItem(int position) {
		// Delegates to getBeanAt, so a position outside the list throws IndexOutOfBoundsException.
		return getBeanAt(position);
	}

	private Context context;

	public MenuAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		items = new ArrayList<KeyValueBean>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public KeyValueBean getBeanAt(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, but without a holder both child views are looked up again on
		// every call.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.item_menu, null);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.im_item_menu);
		TextView textView = (TextView) convertView
				.findViewById(R.id.tv_item_menu);

		// The key must be a valid drawable resource id.
		imageView.setBackgroundResource(getBeanAt(position).getKey());
		textView.setText(getBeanAt(position).getValue());
		return convertView;
	}

	public void setItems(List<KeyValueBean> items) {
		// Keeps the caller's list reference rather than a copy, so later changes to it show on the
		// next redraw. The list must not be null, because getCount calls size() on it.
		this.items = items;
		notifyDataSetChanged();
	}

}
