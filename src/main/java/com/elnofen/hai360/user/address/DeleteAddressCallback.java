/*
 * Handles the delete-address response for AddressListActivity: it always dismisses progress, and
 * on success removes the bean's address number from the adapter and refreshes the list; on failure
 * it shows the server's message.
 */
package com.elnofen.hai360.user.address;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.bean.BaseResultBean;

class DeleteAddressCallback implements RequestSender.Callback {
	final AddressListActivity activity;
	final AddressBean bean;

	DeleteAddressCallback(AddressListActivity activity, AddressBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		activity.dismissProgress();
		if (result.isSucceed()) {
			App.showShortToast("删除成功");
			// The adapter may not exist yet, so the local list is updated only when it does.
			if (activity.mAddressAdapter != null) {
				activity.mAddressAdapter.removeAddress(bean.addressNo);
				activity.mAddressAdapter.notifyDataSetChanged();
			}
		} else {
			App.showShortToast(result.msg);
		}

	}

}
