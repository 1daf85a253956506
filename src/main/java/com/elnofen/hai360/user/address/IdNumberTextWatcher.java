/*
 * After each edit, trims the field text and looks it up as an accept name in the cached ID list,
 * and on a match passes that entry to the activity's showIDItem. While the static list is still
 * null, edits are ignored.
 */
package com.elnofen.hai360.user.address;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnofen.hai360.bean.IDCardBean;

class IdNumberTextWatcher implements TextWatcher {
    final CreateAddressActivityNew activity;

    IdNumberTextWatcher(CreateAddressActivityNew activity1) {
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
        if (CreateAddressActivityNew.mIdListResultBean != null) {
            IDCardBean bean = CreateAddressActivityNew.mIdListResultBean.findByAcceptName(editable.toString().trim());
            if (bean != null) {
                this.activity.showIDItem(bean);
            }
        }
    }
}
