/*
 * After each edit, trims the field text and looks it up as an ID number in the cached ID list, and
 * on a match passes that entry to the activity's showNameItem. Edits do nothing until the static
 * list has been filled.
 */
package com.elnofen.hai360.user.address;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnofen.hai360.bean.IDCardBean;

class IdNameTextWatcher implements TextWatcher {
    final CreateAddressActivityNew activity;

    IdNameTextWatcher(CreateAddressActivityNew activity1) {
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
            IDCardBean bean = CreateAddressActivityNew.mIdListResultBean.findByNumber(editable.toString().trim());
            if (bean != null) {
                this.activity.showNameItem(bean);
            }
        }
    }
}
