package com.elnofen.hai360.user;

import android.content.Intent;

import com.elnofen.hai360.R;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.LoginResultBean;

class RegisterResultListener implements com.elnofen.hai360.base.RequestSender.Callback {
    final RegisterActivity activity;
    
    RegisterResultListener(RegisterActivity activity) {
        this.activity = activity;
    } 
	
	@Override
    public void onResponse(BaseResultBean response)
    {
        // The progress is dismissed and the success toast is shown before the login result is
        // checked: the registration itself has succeeded.
        activity.dismissProgress();
        com.elnofen.hai360.base.App.showShortToast(activity.getString(R.string.register_success));
        if (response != null && response.isSucceed())
        {
            // The cast assumes the register request returns a LoginResultBean. It is stored as the
            // global login info and saved before any navigation.
            LoginResultBean dataBean = (LoginResultBean) response;
            com.elnofen.hai360.base.App.loginInfo = dataBean;
            dataBean.saveToCache(activity);
            if (activity.mFlag == true)
            {
                Intent intent = new Intent(activity, com.elnofen.hai360.Hai360Activity.class);
                activity.startActivity(intent);
                // The coupon list opens only when mFlag is set and isClose is false; it is started
                // after the main screen, so it sits on top of it.
                if (!activity.isClose) {
                	activity.startActivity(new Intent(activity, CouponListActivityNew.class));
                }
            }
            activity.finish();
        }
        else
        {
            // When the login fails this activity is not finished, and the login screen is opened
            // on top of it.
            if (activity.mFlag == true)
            {
                Intent intent = new Intent(activity, com.elnofen.hai360.Hai360Activity.class);
                activity.startActivity(intent);
            }
            Intent intent = new Intent(activity, com.elnofen.hai360.user.LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
