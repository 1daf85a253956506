/*
 * Handles a dialog button on the register screen by returning to the launching activity with the
 * name typed so far.
 */
package com.elnofen.hai360.user;

import android.content.DialogInterface;
import android.content.Intent;

class GoLoginClickListener implements DialogInterface.OnClickListener {
	
	final RegisterActivity activity;

	GoLoginClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    Intent intent = new Intent();
	    intent.putExtra("user_name", activity.mUserName.getText().toString());
	    // Result code 1 together with the "user_name" extra is what the launching activity
	    // receives in its result callback.
	    activity.setResult(1, intent);
	    activity.finish();
	}
}
