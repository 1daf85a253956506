/*
 * Handles the reply to the reset email sent by ResetPasswordPhoneCallback, reaching the activity
 * through that parent. Success relabels the submit button for resending and reveals the forget_msg
 * view; failure toasts the message.
 */
package com.elnofen.hai360.user;

import android.view.View;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class ResetPasswordResendCallback implements RequestSender.Callback {
    final ResetPasswordPhoneCallback parent;

    ResetPasswordResendCallback(ResetPasswordPhoneCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSucceed()) {
            parent.activity.mSubmit.setText("重新发送");
            parent.activity.findViewById(R.id.forget_msg).setVisibility(View.VISIBLE);
        } else {
            App.showShortToast(result.msg);
        }
        // Hides the progress that was left showing when the email request was sent.
        parent.activity.dismissProgress();
    }
}
