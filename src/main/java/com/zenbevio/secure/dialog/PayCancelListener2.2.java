package com.zenbevio.secure.dialog;

import android.content.DialogInterface;

import com.zenbevio.secure.model.PayResult;

/**
 * Reports a cancelled dialog to the controller's pay callback as a result with ret_code 1006, the
 * same shape as any other pay result.
 */
class PayCancelListener2 implements DialogInterface.OnCancelListener {
    final SignCodeController controller;
    PayCancelListener2(SignCodeController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.controller.payParams.onPayResult(new PayResult("{\'ret_code\':\'1006\',\'ret_msg\':\'用户中途取消支付操作\'}"));
    }
}
