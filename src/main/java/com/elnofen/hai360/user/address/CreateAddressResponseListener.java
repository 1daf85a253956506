/*
 * Continues creating an address once a first request succeeds. It re-reads the area, zip and
 * detail fields from the activity and calls createAddress with the name and phone captured at
 * construction, but only when all three fields are non-empty and the activity's checkId passes.
 * Each path that stops dismisses the progress indicator. A failed response shows the server
 * message and clears the phone field.
 */
package com.elnofen.hai360.user.address;

import android.text.TextUtils;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;

class CreateAddressResponseListener implements RequestSender.Callback {
    final CreateAddressActivityNew activity;
    final String acceptName;
    final String phone;

    CreateAddressResponseListener(CreateAddressActivityNew activity1, String str, String str2) {
        this.activity = activity1;
        this.acceptName = str;
        this.phone = str2;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSucceed()) {
            // The area is trimmed before the comparison with "", so whitespace-only input counts
            // as empty, as it does in the TextUtils checks below.
            String areaStr = this.activity.mTextView_area.getText().toString().trim();
            if ("".equals(areaStr)) {
                App.showShortToast("请选择地区");
                this.activity.dismissProgress();
                return;
            }
            String areaZip = this.activity.mEditText_zip.getText().toString().trim();
            if (TextUtils.isEmpty(areaZip)) {
                App.showShortToast("请输入邮编");
                this.activity.dismissProgress();
                return;
            }
            String detailArea = this.activity.mEditText_detail_area.getText().toString().trim();
            if (TextUtils.isEmpty(detailArea)) {
                App.showShortToast("请输入完整的地址信息");
                this.activity.dismissProgress();
            } else if (this.activity.checkId()) {
                // This is the only path that leaves the progress indicator showing, since
                // createAddress carries the flow on.
                this.activity.createAddress(this.acceptName, areaZip, this.phone, detailArea);
            } else {
                this.activity.dismissProgress();
            }
        } else {
            this.activity.dismissProgress();
            App.showShortToast(result.msg);
            this.activity.mEditText_phone.setText("");
        }
    }
}
