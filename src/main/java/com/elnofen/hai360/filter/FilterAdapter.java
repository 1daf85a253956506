/*
 * List adapter for the filter summary screen, drawing each FilterBean as a row with its type name
 * and the name of its current selection. It keeps the caller's list by reference, so the activity
 * edits beans in place and calls notifyDataSetChanged to redraw. Row views are recycled through a
 * view holder kept in each view's tag.
 */
package com.elnofen.hai360.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.FilterBean;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FilterBean> filterBeans;

	public FilterAdapter(Context context, ArrayList<FilterBean> filterBeans) {
		this.context = context;
		this.filterBeans = filterBeans;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (filterBeans == null) ? 0 : filterBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and given a holder only when no recycled view is offered;
		// otherwise the holder is read back from the tag.
		FilterViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_filter_item, null);
			holder = new FilterViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FilterViewHolder) convertView.getTag();
		}
		
		FilterBean filterBean = filterBeans.get(position);
		if(filterBean != null){
			// A null field leaves whatever text the recycled view showed for its earlier position.
			if(filterBean.filter_type_name != null){
				holder.typeNameView.setText(filterBean.filter_type_name);
			}
			if(filterBean.filter_name != null){
				holder.filterNameView.setText(filterBean.filter_name);
			}
		}
		
		return convertView;
	}

	/**
	 * Holds the two text views, looked up once per inflated row.
	 */
	private static final class FilterViewHolder {

		private TextView typeNameView;
		private TextView filterNameView;

		public FilterViewHolder(View parent) {
			typeNameView = (TextView) parent.findViewById(R.id.type_name);
			filterNameView = (TextView) parent.findViewById(R.id.filter_name);
		}
	}
}
