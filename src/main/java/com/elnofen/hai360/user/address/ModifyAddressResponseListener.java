/*
 * Completes an address modify request. Success hides progress, shows a confirmation and finishes
 * with result code -1 (RESULT_OK). Failure hides progress, shows the server message and keeps the
 * form open.
 */
package com.elnofen.hai360.user.address;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class ModifyAddressResponseListener implements RequestSender.Callback {
    final CreateAddressActivityNew activity;

    ModifyAddressResponseListener(CreateAddressActivityNew activity1) {
        this.activity = activity1;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSucceed()) {
            this.activity.dismissProgress();
            App.showShortToast("编辑成功");
            this.activity.setResult(-1);
            this.activity.finish();
            return;
        }
        this.activity.dismissProgress();
        App.showShortToast(result.msg);
    }
}
