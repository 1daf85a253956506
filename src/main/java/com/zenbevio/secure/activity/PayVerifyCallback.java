/*
 * Payment task that starts SMS verification. On start it launches countdown 3 and opens an SMS
 * dialog for the second card and the goods' mobile number, keeping that dialog as the activity's
 * pending task. It passes final results back through PayInfo, and on a payment failure it opens
 * the PayFailure screen.
 */
package com.zenbevio.secure.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenbevio.secure.dialog.SmsAuthDialog;
import com.zenbevio.secure.model.BankCard;
import com.zenbevio.secure.model.PayInfo;
import com.zenbevio.secure.model.PayResult;
import com.zenbevio.secure.task.PayTask;
import com.zenbevio.secure.widget.SendSmsTimeCount;

class PayVerifyCallback extends PayTask {

    final PayMain activity;
    private final BankCard card;

    /**
     * bankcard goes to the base PayTask, while bankcard1 is the card handed to the SMS dialog.
     */
    PayVerifyCallback(PayMain paymain, Context context, PayInfo payInfo, BankCard bankcard, int loadType, BankCard bankcard1) {
        super(context, payInfo, bankcard, loadType);
        activity = paymain;
        card = bankcard1;
    }

    @Override
    public void onStart() {
        SendSmsTimeCount.getTimeCount(3).start();
        // The dialog is stored on the activity as well as shown, so the activity holds a reference
        // to it. payInfo must carry goods info here, because its mobile number is read directly.
        activity.pendingTask = new SmsAuthDialog(activity, payInfo, card, payInfo.getGoodsInfo().mobile, "");
        activity.pendingTask.show();
    }

    @Override
    public void onResult(PayResult payresult) {
        // The result is passed to the caller through PayInfo, and this screen does not change.
        payInfo.notifyResult(payresult);
    }

    @Override
    public void onPayFailure(PayResult payresult, String s) {
        // Builds the same PayFailure intent as PayFailureCallback: the result as a parcelable in
        // the bundle, plus separate code and message extras.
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
}
