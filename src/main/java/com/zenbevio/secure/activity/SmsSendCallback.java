/*
 * After the SMS authentication succeeds, runs the base success handling, then returns RESULT_OK
 * (-1) and closes the SMS screen.
 */
package com.zenbevio.secure.activity;

import android.content.Context;

import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.task.SmsAuthTask;

import org.json.JSONObject;

class SmsSendCallback extends SmsAuthTask {

    final PayAuthSms activity;

    SmsSendCallback(PayAuthSms authsms, Context context, PayInfo payInfo, int loadType) {
        super(context, payInfo, loadType);
        activity = authsms;
    }

    @Override
    public void onSuccess(JSONObject json) {
        // The base handling runs first, so it completes before the activity finishes.
        super.onSuccess(json);
        activity.setResult(-1);
        activity.finish();
    }
}
