/*
 * The back arrow and the number share the activity's onClick, which tells them apart by view id;
 * each tap on the number builds a new confirmation dialog.
 */
package com.elnofen.hai360.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.BaseActivity;

/**
 * Contact screen: tapping the service number asks for confirmation, then opens the dialer
 * (ContactDialogClickListener) or just closes the dialog (ContactUsCancelListener).
 */
public class ContactUSActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.tel).setOnClickListener(this);
	}

	private void showCallDialog() {
		View layout = getLayoutInflater().inflate(R.layout.custom_quit_layout2, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The custom layout is set on the window only after show(), and the buttons below are
		// looked up in that layout, so this order must stay.
		dialog.show();
		dialog.getWindow().setContentView(layout);
		((TextView) dialog.findViewById(R.id.title)).setText("拨打客服电话 4000 000 000?");
		// Both listeners are given the dialog so they can close it.
		dialog.findViewById(R.id.positiveButton).setOnClickListener(new ContactDialogClickListener(this, dialog));
		dialog.findViewById(R.id.negativeButton).setOnClickListener(new ContactUsCancelListener(this, dialog));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.tel) {
			showCallDialog();
		}
	}
}
