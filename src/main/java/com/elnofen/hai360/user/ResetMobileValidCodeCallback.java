/*
 * Stores the reply to a verification-code request on ResetMobileActivity as its GetValidCodeBean
 * and shows the reply message as a long toast.
 */
package com.elnofen.hai360.user;

import android.widget.Toast;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.GetValidCodeBean;

class ResetMobileValidCodeCallback implements RequestSender.Callback {
    final ResetMobileActivity activity;

    ResetMobileValidCodeCallback(ResetMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        // A null reply is ignored, leaving any previously stored code bean in place.
        if (result != null) {
            activity.mGetValidCodeBean = (GetValidCodeBean) result;
            Toast.makeText(activity.getApplicationContext(),
                    activity.mGetValidCodeBean.msg,
                    Toast.LENGTH_LONG).show();
        }
    }
}
