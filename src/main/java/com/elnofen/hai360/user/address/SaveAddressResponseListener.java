/*
 * Handles the save-address reply. Progress is dismissed on both outcomes. Success then shows a
 * confirmation and finishes with -1 (RESULT_OK), while failure shows result.msg and leaves the
 * screen open.
 */
package com.elnofen.hai360.user.address;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class SaveAddressResponseListener implements RequestSender.Callback {
    final CreateAddressActivityNew activity;

    SaveAddressResponseListener(CreateAddressActivityNew activity1) {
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
