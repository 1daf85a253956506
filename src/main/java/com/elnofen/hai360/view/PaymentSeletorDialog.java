/*
 * A dialog listing payment methods from a PaymentListBean, with a back control that dismisses it.
 * It shows the logged-in user's name when a login result exists. The constructor builds the list
 * at once, so the bean passed in must be non-null. Calling setPaymentList afterwards only replaces
 * the stored reference and does not rebuild the adapter. A row tap is forwarded to the listener
 * from setItemClickListener as onClick with the dialog and the row position.
 */
package com.elnofen.hai360.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.Hai360Application;
import com.elnofen.hai360.R;
import com.elnofen.hai360.adapter.PaymentListAdapter;
import com.elnofen.hai360.bean.PaymentListBean;

public class PaymentSeletorDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

	public void setPaymentList(PaymentListBean paymentList) {
		this.paymentList = paymentList;
	}

	public void setItemClickListener(DialogInterface.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private DialogInterface.OnClickListener itemClickListener;

	private PaymentListBean paymentList;
	private ListView listView;

	private PaymentListAdapter adapter;

	public PaymentSeletorDialog(Context context, PaymentListBean paymentList) {
		super(context);
		setPaymentList(paymentList);
		getContext().setTheme(R.style.dialogProgress);
		View view = LayoutInflater.from(context).inflate(R.layout.view_payment_seletor, null);
		// The width is the screen's short side from the application class, and the height wraps
		// the content.
		setContentView(view, new ViewGroup.LayoutParams(Hai360Application.getScreenShortSide(), ViewGroup.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.payment_item_list);
		listView.setOnItemClickListener(this);
		adapter = new PaymentListAdapter(context, this.paymentList.getPayments());
		listView.setAdapter(adapter);

		TextView userNameView = (TextView) findViewById(R.id.pay_user_name);
		if (Hai360Application.loginResult != null) {
			userNameView.setText(Hai360Application.loginResult.userName);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
		// With no listener set, row taps do nothing.
		if (itemClickListener != null) {
			itemClickListener.onClick(this, pos);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back control is registered with this listener.
		if (v.getId() == R.id.back) {
			dismiss();
		}
	}
}
