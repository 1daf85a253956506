/*
 * Feeds order progress entries to a list view, filling an item_order_progress row with each
 * entry's content and time. getCount caps the row count at one, so only the list's first entry is
 * shown and getView is asked for position 0 only. That makes the flag and divider1 visible and
 * hides divider, since that row is also the last. The list is held by reference, and a null or
 * empty list gives no rows.
 */
package com.elnofen.hai360.user.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.OrderProgressBean;

import java.util.ArrayList;

public class OrderProgressAdapter extends BaseAdapter {

    private ArrayList<OrderProgressBean> items;
    private Context context;
    
    public OrderProgressAdapter(Context context, ArrayList<OrderProgressBean> list) {
        items = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // shows at most one entry
        return items == null ? 0 : Math.min(1,items.size());
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }
    
    public OrderProgressBean getBean(int position)
    {
        // Reads the shared list directly; the list view only asks for positions below getCount,
        // which is 0 when the list is null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        
        // Each visibility below is set in both branches, so a recycled row never keeps the
        // previous row's state.
        if(convertView != null) {
            view = convertView;
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_order_progress, null);
        }
        
        if(position == 0) {
            view.findViewById(R.id.order_progress_first_flag).setVisibility(View.VISIBLE);
        } else 
        {
        	view.findViewById(R.id.order_progress_first_flag).setVisibility(View.INVISIBLE);
        }
        
        if(position == getCount() - 1) {
            view.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
        } else
        {
        	view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        
        if(position == 0) {
            view.findViewById(R.id.divider1).setVisibility(View.VISIBLE);
        } else
        {
        	view.findViewById(R.id.divider1).setVisibility(View.INVISIBLE);
        }
        
        
        OrderProgressBean bean = getBean(position);
        
        TextView title = (TextView) view.findViewById(R.id.order_progress_title);
        title.setText(bean.content);
        
        TextView time = (TextView) view.findViewById(R.id.order_progress_time);
        time.setText(bean.time);
        
        return view;
    }

}
