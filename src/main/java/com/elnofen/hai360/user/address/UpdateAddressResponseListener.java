/*
 * Handles the response to an address update request by first dismissing the progress dialog.
 * Success then toasts a confirmation, sets result -1 (RESULT_OK) and finishes; failure toasts
 * result.msg and stays on the screen.
 */
package com.elnofen.hai360.user.address;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class UpdateAddressResponseListener implements RequestSender.Callback {
    final CreateAddressActivityNew activity;

    UpdateAddressResponseListener(CreateAddressActivityNew activity1) {
        this.activity = activity1;
    }

    @Override // com.elnofen.hai360.base.RequestSender.Callback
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
