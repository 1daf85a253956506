/*
 * Handles a choice from an address's option dialog. Item 0 makes that address the default and any
 * other item deletes it, and each choice logs its own analytics event.
 */
package com.elnofen.hai360.user.address;

import android.content.DialogInterface;

import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.utils.Analytics;

class AddressOptionListener implements DialogInterface.OnClickListener {
    final AddressListActivity activity;
    final AddressBean addressBean;

    AddressOptionListener(AddressListActivity activity1, AddressBean bean) {
        activity = activity1;
        addressBean = bean;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only index 0 means set-default; every other index, not just 1, leads to deletion.
        if (i == 0) {
            this.activity.setDefaultAddress(this.addressBean);
            Analytics.onEvent(this.activity, "address_default");
        } else {
            Analytics.onEvent(this.activity, "address_del");
            this.activity.delAddress(this.addressBean);
        }
    }
}
