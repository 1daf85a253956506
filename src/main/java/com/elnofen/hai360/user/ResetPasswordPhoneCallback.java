/*
 * Handles the first reply in the password-reset flow for the account string the user entered. On
 * success the next request depends on the string's form: an email address gets a reset email whose
 * reply goes to ResetPasswordResendCallback, anything else gets a phone validation request
 * answered by the activity's mPhoneListener.
 */
package com.elnofen.hai360.user;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.utils.EmailPhoneValidator;

class ResetPasswordPhoneCallback implements RequestSender.Callback {
    final ResetPasswordActivity activity;
    final String phone;

    ResetPasswordPhoneCallback(ResetPasswordActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponse(final BaseResultBean bean) {
        if (bean.isSucceed()) {
            if (EmailPhoneValidator.isEmail(phone)) {
                // Progress stays visible here; ResetPasswordResendCallback hides it when the email
                // reply arrives.
                RequestSender.sendEmail(phone, 1,
                        new ResetPasswordResendCallback(this));
            } else {
                activity.dismissProgress();
                RequestSender
                        .requestPhoneValidate(phone, activity.mPhoneListener);
            }
        } else {
            App.showLongToast(bean.msg);
            activity.dismissProgress();
        }
    }
}
