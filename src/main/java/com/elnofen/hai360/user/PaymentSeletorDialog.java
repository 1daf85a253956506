/*
 * A dialog that lists the payment methods of a PaymentListBean in a ListView through
 * PaymentListAdapter, and shows the logged-in user's name. Tapping an item passes its position, as
 * the "which" argument, to an optional DialogInterface.OnClickListener. The back button dismisses
 * the dialog.
 */
package com.elnofen.hai360.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.bean.PaymentListBean;

public class PaymentSeletorDialog extends Dialog implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	
	private PaymentListBean paymentList;
	
	private DialogInterface.OnClickListener clickListener;
	
	private ListView paymentItemList;

	private PaymentListAdapter adapter;
	
	/**
	 * The adapter is built from the list in the constructor, so calling this afterwards only
	 * replaces the field and does not change the rows shown.
	 */
	public void setPaymentList(PaymentListBean paymentList) {
		this.paymentList = paymentList;
	}
	
	/**
	 * Optional; when it is null, item taps are ignored.
	 */
	public void setOnPaymentClickListener(DialogInterface.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/**
	 * paymentList must not be null, because getPaymentBeans is called on it during construction.
	 */
	public PaymentSeletorDialog(Context context, PaymentListBean paymentList) {
		super(context);
		setPaymentList(paymentList);
		getContext().setTheme(R.style.dialogProgress);
		// The content is as wide as the screen's short side and as tall as it needs to be.
		setContentView(LayoutInflater.from(context).inflate(
				R.layout.view_payment_seletor, null), new ViewGroup.LayoutParams(
				App.getScreenShortSide(), ViewGroup.LayoutParams.WRAP_CONTENT));
		findViewById(R.id.back).setOnClickListener(this);
		paymentItemList = (ListView) findViewById(R.id.payment_item_list);
		paymentItemList.setOnItemClickListener(this);
		adapter = new PaymentListAdapter(context, this.paymentList.getPaymentBeans());
		paymentItemList.setAdapter(adapter);
		TextView userName = (TextView) findViewById(R.id.pay_user_name);
		if (App.loginInfo != null) {
			userName.setText(App.loginInfo.userName);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (clickListener != null) {
			// The dialog does not close itself here, so the listener decides whether to dismiss
			// it.
			clickListener.onClick(this, position);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			dismiss();
		}
	}
}
