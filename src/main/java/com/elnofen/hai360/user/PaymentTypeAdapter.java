/*
 * Lists payment types for the user to pick one, each row with an icon, name, note and checkbox.
 * Selection lives in each PaymentBean's isChecked flag. setChecked rewrites these flags, and
 * getView copies them into the checkboxes. Each checkbox carries its row position as a tag and
 * shares one external click listener, which must be set before the rows are drawn.
 */
package com.elnofen.hai360.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseImageAdapter;
import com.elnofen.hai360.bean.PaymentBean;

import java.util.ArrayList;

public class PaymentTypeAdapter extends BaseImageAdapter {
	
	private Context context;
	private ArrayList<PaymentBean> payments;
	/**
	 * This is attached to every row's checkbox; it can read the clicked row from the checkbox's
	 * tag under key R.id.pay_type_box.
	 */
	private View.OnClickListener checkListener;
	
	@Override
	public Object getItem(int position) {
		return getPayment(position);
	}

    public void setCheckListener(View.OnClickListener checkListener) {
		this.checkListener = checkListener;
	}

	public PaymentTypeAdapter(Context context, ArrayList<PaymentBean> payments) {
    	this.context = context;
    	this.payments = payments;
    }
	
	/**
	 * The list is replaced without notifying the view, so the caller must refresh it afterwards.
	 */
	public void setPayments(ArrayList<PaymentBean> payments) {
    	this.payments = payments;
    }

    @Override
    public int getCount() {
        return payments == null ? 0 : payments.size();
    }
    
    public PaymentBean getPayment(int index) {
    	return payments.get(index);
    }
    
    /**
     * Sets isChecked on every bean so that only the one at index is true. For example, index 2 in
     * four items gives false, false, true, false. An index outside the list, such as -1, clears
     * all of them. A null or empty list is left alone, and the caller must refresh the view to
     * show the change.
     */
    public void setChecked(int index) {
    	//只容许一个选中
		if (payments != null && !payments.isEmpty()) {
			int count = payments.size();
			for (int i = 0; i < count; i++) {
				PaymentBean bean = payments.get(i);
				bean.isChecked = (index == i);
			}
		}
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
	    PaymentCheckViewHolder viewHolder = null;
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_type, null);
        	viewHolder = new PaymentCheckViewHolder(convertView);
        	convertView.setTag(viewHolder);
        } else {
        	viewHolder = (PaymentCheckViewHolder) convertView.getTag();
        }
        
        PaymentBean bean = getPayment(position);
        ImageLoader.getInstance().displayImage(bean.icon, viewHolder.iconView);
        viewHolder.nameView.setText(bean.name);
        viewHolder.tipView.setText(bean.note);
        // The checkbox state comes from the bean each time, so a recycled row cannot keep another
        // row's tick.
        viewHolder.checkBox.setChecked(bean.isChecked);
        // The position tag and the listener are set again on every bind because a recycled
        // checkbox may belong to a different row now.
        viewHolder.checkBox.setTag(R.id.pay_type_box, position);
        viewHolder.checkBox.setOnClickListener(checkListener);
        // The divider under the last row is hidden, and it is shown again for recycled rows at
        // other positions.
        if (position == getCount() - 1) {
        	viewHolder.dividerView.setVisibility(View.GONE);
        } else {
        	viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
	
	/**
	 * Caches the child views of one item_pay_type row and is stored in that row's tag.
	 */
	private static final class PaymentCheckViewHolder {
        ImageView iconView;
        TextView nameView, tipView;
        CheckBox checkBox;
        View dividerView;
		
		public PaymentCheckViewHolder(View row) {
            iconView = (ImageView)(row.findViewById(R.id.pay_type_icon));
            nameView = (TextView)(row.findViewById(R.id.pay_type_name));
            tipView = (TextView)(row.findViewById(R.id.pay_type_tip));
            checkBox = (CheckBox)(row.findViewById(R.id.pay_type_box));
            dividerView = row.findViewById(R.id.pay_type_divider_line);
		}
	}
}
