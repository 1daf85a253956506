/*
 * Handles the reply to the mobile validation request from ResetMobileActivity. It hides progress,
 * and when validation succeeds it opens ResetMobilePasswordActivity for a result with the
 * activity's mMobile as an extra; the reply message is shown as a long toast whatever the outcome.
 */
package com.elnofen.hai360.user;

import android.content.Intent;
import android.widget.Toast;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.ValidMobileBean;

class ResetMobileValidCallback implements RequestSender.Callback {
    final ResetMobileActivity activity;

    ResetMobileValidCallback(ResetMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        // A null reply skips everything after hiding progress; otherwise the cast requires a
        // ValidMobileBean.
        if (result != null) {
            ValidMobileBean mValidMobileBean = (ValidMobileBean) result;
            if (mValidMobileBean.isSucceed()) {
                Intent intent = new Intent(activity,
                        ResetMobilePasswordActivity.class);
                intent.putExtra(ResetMobileActivity.ACTION_MOBILE,
                        activity.mMobile);
                activity.startActivityForResult(intent, 110);
            }
            Toast.makeText(activity.getApplicationContext(),
                    mValidMobileBean.msg, Toast.LENGTH_LONG).show();
        }
    }
}
