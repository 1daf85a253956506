/*
 * Asks for a verification session when the register screen's password field gains focus.
 */
package com.elnofen.hai360.user;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
	
	final RegisterActivity activity;
	
	PasswordFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// It runs only when isEmailOrPhone is 1 and the get-code button is visible; losing
			// focus does nothing.
			if (activity.isEmailOrPhone == 1 && activity.mGetCode.getVisibility() == View.VISIBLE) {
				activity.getSession();//调取session
            }
        }
	
	}
}
