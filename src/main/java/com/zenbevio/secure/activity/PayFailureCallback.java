/*
 * Payment task used by the payment screen. It replaces the start, result and message hooks with
 * empty bodies, so only payment failures and error responses cause visible effects. A payment
 * failure opens the PayFailure screen with the result, code and message. Error codes beginning
 * with "7003" stop a running SMS countdown.
 */
package com.zenbevio.secure.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayTask;

import org.json.JSONObject;

class PayFailureCallback extends PayTask {

    final PayMain activity;

    PayFailureCallback(PayMain paymain, Context context, PayInfo payInfo, BankCard bankcard, int loadType) {
        super(context,payInfo,bankcard,loadType);
        activity = paymain;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(PayResult payresult) {
    }

    @Override
    public void onPayFailure(PayResult payresult, String s) {
        // The PayResult goes into a bundle as a parcelable, while the code and message are
        // separate string extras. putExtras then merges the bundle into the same intent.
        Intent intent = new Intent(activity, PayFailure.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_RESULT_FAILURE", payresult);
        intent.putExtra("PAY_RESULT_RETCODE", s);
        intent.putExtra("PAY_RESULT_RETMSG", payresult.getRetMsg());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void onMessage(String s) {
    }

    @Override
    public void onFailure(JSONObject json, String resultCode, String resultMsg) {
        super.onFailure(json, resultCode, resultMsg);
        // Only a timer that is still running is stopped; a finished timer is left alone. For
        // example, a code of "7003" followed by any suffix matches.
        if (resultCode.startsWith("7003") && !activity.smsTimer.isFinish()) {
            activity.smsTimer.finish();
        }
    }
}
