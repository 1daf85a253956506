/*
 * Lists the options of one filter type and marks the selected one with the primary colour and a
 * visible check icon. Every other row gets the black colour and a hidden check. The selection is
 * matched by filter_id, not by object identity, so a bean held by FilterManager can mark a
 * separate bean in this list. FilterDetailItemClickListener changes the selection through
 * setSelectedBean and then calls notifyDataSetChanged.
 */
package com.elnofen.hai360.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.FilterBean;

import java.util.ArrayList;

public class FilterDetailAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FilterBean> filterBeans;
	private FilterBean selectedBean;


	public FilterDetailAdapter(Context context, ArrayList<FilterBean> filterBeans) {
		this.context = context;
		this.filterBeans = filterBeans;
	}
	
	/**
	 * Only stores the bean; the caller must call notifyDataSetChanged to repaint. Null leaves
	 * every row unmarked.
	 */
	public void setSelectedBean(FilterBean bean){
		selectedBean = bean;
	}

	@Override
	public int getCount() {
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
		FilterDetailViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_filter_detail_item, null);
			holder = new FilterDetailViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FilterDetailViewHolder) convertView.getTag();
		}
		
		FilterBean filterBean = filterBeans.get(position);
		if(filterBean != null){
			// Colour and check are set only when the name is non-null.
			if(filterBean.filter_name != null){
				holder.filterNameView.setText(filterBean.filter_name);
				
				// Both branches set colour and check explicitly, because a recycled view may still
				// carry the marked look from another position.
				if(selectedBean != null && selectedBean.filter_id == filterBean.filter_id){
	        		holder.filterNameView.setTextColor(context.getResources()
	        				.getColor(R.color.common_primary));
	        		holder.checkView.setVisibility(View.VISIBLE);
				}else{
	        		holder.filterNameView.setTextColor(context.getResources()
            				.getColor(R.color.filter_black));
	        		// INVISIBLE, unlike GONE, keeps the icon's space in the row layout.
	        		holder.checkView.setVisibility(View.INVISIBLE);
				}
			}
			
		}
		
		return convertView;
	}

	private static final class FilterDetailViewHolder {

		TextView filterNameView;
		ImageView checkView;

		public FilterDetailViewHolder(View parent) {
			filterNameView = (TextView) parent.findViewById(R.id.filter_name);
			checkView = (ImageView) parent.findViewById(R.id.filter_check);
		}
	}
}
