/*
 * Closes the activity's dialog and, if payment info was given, reports a cancellation result with
 * code 1006 through it.
 */
package com.zenbevio.secure.activity;

import android.view.View;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.util.DialogUtils;

class CancelPayClickListener
        implements android.view.View.OnClickListener {

    final BaseActivity activity;
    private final PayInfo callback;

    CancelPayClickListener(BaseActivity baseactivity, PayInfo payinfo) {
        activity = baseactivity;
        callback = payinfo;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.dismiss(activity.dialog);
        // With a null PayInfo, the dialog is only dismissed and no result is reported.
        if (callback != null){
            callback.notifyResult(new PayResult("{'ret_code':'1006','ret_msg':'用户中途取消支付操作'}"));
        }
    }
}
