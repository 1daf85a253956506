/*
 * Runs the sign-code setup flow: a message dialog leads to PayAuthIdCard (request 1), and an OK
 * result there opens PatternLock in SET mode (request 5). An OK from that opens Plugin and
 * finishes the hosting activity. Cancelling the dialog dismisses it and reports a cancel result.
 * The dialog is created on the first show and reused afterwards.
 */
package com.zenbevio.secure.dialog;

import android.app.Activity;
import android.content.Intent;

import com.zenbevio.secure.R;
import com.zenbevio.secure.activity.ActivityResultListener;
import com.zenbevio.secure.activity.BaseActivity;
import com.zenbevio.secure.activity.PatternLock;
import com.zenbevio.secure.activity.Plugin;
import com.zenbevio.secure.util.DialogUtils;
import com.zenbevio.secure.model.PayInfo;

public class SignCodeController implements ActivityResultListener {
	BaseActivity activity;
	PayInfo payParams;
	private CommonDialog dialog;

	public SignCodeController(BaseActivity activity, PayInfo payInfo) {
		this.activity = activity;
		payParams = payInfo;
	}

	private void createDialog() {
		// Registers for both request codes handled in onActivityResult; this runs once, since
		// createDialog runs only while dialog is null.
		activity.addResultListener(1, this);
		activity.addResultListener(5, this);

		String content = activity.getString(R.string.ll_signcode_msg);
		dialog = MessageDialogs.show(activity, content, null, 0, new SignCodeAuthClickListener(this),
				R.string.ll_setting);
		dialog.setOnCancelListener(new PayCancelListener2(this));
	}

	private void openPlugin() {
		activity.startActivity(new Intent(activity, Plugin.class));
		activity.finish();
	}

	public void show() {
		if (dialog == null) {
			createDialog();
		}
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, for example the user backing out, ends the flow without
		// further action.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1 :
					Intent intent = new Intent(activity, PatternLock.class);
					intent.putExtra("SIGNCODE_EXTRA_ACTION", "SET");
					activity.startActivityForResult(intent, 5);
					break;
				case 5 :
					openPlugin();
			}
		}
	}

	public void dismiss() {
		DialogUtils.dismiss(dialog);
	}
}
