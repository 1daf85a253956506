/*
 * Shows payment methods as rows with a name and an icon loaded asynchronously through ImageLoader.
 * Rows are recycled through a cached view holder, and the divider is hidden under the last row.
 */
package com.elnofen.hai360.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.PaymentBean;

import java.util.ArrayList;

public class PaymentListAdapter extends BaseImageAdapter {
	
	private Context context;
	/**
	 * This holds the caller's list itself; a null list shows no rows.
	 */
	private ArrayList<PaymentBean> payments;
	
	@Override
	public Object getItem(int position) {
		return getPayment(position);
	}

    public PaymentListAdapter(Context context, ArrayList<PaymentBean> payments) {
    	this.context = context;
    	this.payments = payments;
    }

    @Override
    public int getCount() {
        return payments == null ? 0 : payments.size();
    }
    
    public PaymentBean getPayment(int index) {
    	return payments.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    PaymentViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_payment, null);
        	viewHolder = new PaymentViewHolder(convertView);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (PaymentViewHolder) convertView.getTag();
        }
        
        PaymentBean bean = getPayment(position);
        viewHolder.nameView.setText(bean.name);
        // The divider is set both ways because recycled rows can move between the last position
        // and the others. For example, with 3 payments only position 2 hides it.
        if (position == getCount() - 1) {
        	viewHolder.dividerView.setVisibility(View.GONE);
        } else {
        	viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        // ImageLoader loads the icon asynchronously into whichever row view is bound to this
        // position now.
        ImageLoader.getInstance().displayImage(bean.icon, viewHolder.iconView);
        return convertView;
    }
	
	/**
	 * Caches the icon, name and divider views of one item_payment row, created once per inflated
	 * row.
	 */
	private static final class PaymentViewHolder {
        ImageView iconView;
        TextView nameView;
        View dividerView;
		
		public PaymentViewHolder(View row) {
            iconView = (ImageView)(row.findViewById(R.id.payment_icon));
            nameView = (TextView)(row.findViewById(R.id.payment_name));
            dividerView = row.findViewById(R.id.divider_line);
		}
	}
}
