/*
 * Handles the server reply to the password-reset request made from ResetMobilePasswordActivity.
 * The reply message is toasted on both outcomes; on success the activity returns RESULT_OK to its
 * caller and finishes.
 */
package com.elnofen.hai360.user;

import android.app.Activity;
import android.content.Intent;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class ResetMobilePasswordCallback implements RequestSender.Callback {
    final ResetMobilePasswordActivity activity;

    ResetMobilePasswordCallback(ResetMobilePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        
        if (result.isSucceed()) {
            App.showShortToast(result.msg);
            Intent intent = new Intent();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            App.showShortToast(result.msg);
        }
        // Progress is hidden on both outcomes, after finish() when the reset succeeded.
        activity.dismissProgress();
    }
}
