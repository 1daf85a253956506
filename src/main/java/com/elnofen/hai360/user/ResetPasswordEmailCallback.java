/*
 * Handles the phone-validation reply for ResetPasswordActivity. On success it opens
 * ResetMobileActivity for a result, passing the trimmed text of the activity's mEmail field as the
 * mobile extra; on failure it toasts the reply message.
 */
package com.elnofen.hai360.user;

import android.content.Intent;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.VaildPhoneResultBean;

class ResetPasswordEmailCallback implements RequestSender.Callback {
    final ResetPasswordActivity activity;

    ResetPasswordEmailCallback(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // A null reply does nothing; otherwise the cast requires a VaildPhoneResultBean.
        if (result != null) {
            VaildPhoneResultBean vp = (VaildPhoneResultBean)result;
            if (vp.isSucceed()) {
                Intent it = new Intent(activity, ResetMobileActivity.class);
                it.putExtra(ResetMobileActivity.ACTION_MOBILE, activity.mEmail.getText().toString().trim());
                activity.startActivityForResult(it, 110);
            } else {
                App.showShortToast(vp.msg);
            }
        }
    }
}
