/*
 * Reclassifies the registration user name after every edit and updates the get-code button to
 * match. afterTextChanged writes the result to isEmailOrPhone (-1 neither, 1 email, 0 phone). The
 * branches then use it to decide whether a running countdown, driven by isThreadRun and mCurTime,
 * is stopped or left alone.
 */
package com.elnofen.hai360.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.utils.EmailPhoneValidator;

class UserNameWatcher implements TextWatcher {
	final RegisterActivity activity;
	UserNameWatcher(RegisterActivity activity) {
		this.activity = activity;
	} 
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
		activity.isEmailOrPhone = - 1;
		String mobile = activity.mUserName.getText().toString().trim();
		
		if (EmailPhoneValidator.isEmail(mobile)) {
			activity.isEmailOrPhone = 1;
		}
			
        // The phone test runs after the email test, so a value matching both ends up as 0.
        if (EmailPhoneValidator.isPhone(mobile)) {
			activity.isEmailOrPhone = 0;
		}
        
        // While a countdown is running, the button is left untouched so its remaining-seconds text
        // stays.
        if (activity.isEmailOrPhone == -1) {
        	if (! activity.isThreadRun) {
        		activity.mGetCode.setText(activity.getString(R.string.get_code));
                activity.mGetCode.setEnabled(true);
                
                activity.mGetCode.setVisibility(View.VISIBLE);
                activity.mViewEmail.setVisibility(View.GONE);
        	}
		} else if (activity.isEmailOrPhone == 1) {
			// Clearing isThreadRun stops the countdown loop, and mCurTime restarts at 60 while the
			// button is enabled again at once.
			activity.isThreadRun = false;
			activity.mCurTime = 60;
			activity.mGetCode.setText(activity.getString(R.string.get_code));
            activity.mGetCode.setEnabled(true);
           
            activity.mGetCode.setVisibility(View.VISIBLE);
            activity.mViewEmail.setVisibility(View.GONE);
		} else if (activity.isEmailOrPhone == 0) {
			if (! activity.isThreadRun) {
				activity.mGetCode.setText(activity.getString(R.string.get_code));
                activity.mGetCode.setEnabled(true);
                
                activity.mGetCode.setVisibility(View.VISIBLE);
                activity.mViewEmail.setVisibility(View.GONE);
        	}
		}
		
	}

}
