/*
 * Click handler that shows the activity's progress indicator and sends a login request with the
 * trimmed user name and password; the outcome goes to the activity's mLoginListener.
 */
package com.elnofen.hai360.user;

import android.view.View;

import com.elnofen.hai360.base.RequestSender;

class RegisterClickListener implements View.OnClickListener
{
    final RegisterActivity activity;
    
    RegisterClickListener(RegisterActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v)
    {
        activity.showProgress();
        RequestSender.requestLogin(activity.mUserName.getText().toString().trim(), activity.mPassword.getText().toString().trim(),
                activity.mLoginListener);
    }
    
}
