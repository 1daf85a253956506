/*
 * Caps the detail-address field at 24 characters by truncating any longer text right after the
 * edit and warning with a toast.
 */
package com.elnofen.hai360.user.address;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnofen.hai360.base.App;

class DetailAreaLengthWatcher implements TextWatcher {
    final CreateAddressActivityNew activity;

    DetailAreaLengthWatcher(CreateAddressActivityNew activity1) {
        this.activity = activity1;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 24) {
            App.showShortToast("详细地址不能超过24个字");
            // The activity's mTextWatcher is detached around setText so the rewrite does not reach
            // it. For example, pasting 30 characters leaves the first 24 with the cursor at index
            // 24.
            this.activity.mEditText_detail_area.removeTextChangedListener(this.activity.mTextWatcher);
            this.activity.mEditText_detail_area.setText(editable.toString().substring(0, 24));
            this.activity.mEditText_detail_area.setSelection(24);
            this.activity.mEditText_detail_area.addTextChangedListener(this.activity.mTextWatcher);
        }
    }
}
