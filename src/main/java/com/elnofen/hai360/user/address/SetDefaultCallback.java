/*
 * Handles the set-default response for AddressListActivity: it always dismisses progress, and on
 * success marks only the bean's address as default in the adapter and refreshes the list; on
 * failure it shows the server's message.
 */
package com.elnofen.hai360.user.address;

import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.bean.BaseResultBean;

class SetDefaultCallback implements RequestSender.Callback {
	final AddressListActivity activity;
	final AddressBean bean;

	SetDefaultCallback(AddressListActivity activity, AddressBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		activity.dismissProgress();
		if (result.isSucceed()) {
			App.showShortToast("设置成功");
			// setDefaultAddress only changes the beans, so notifyDataSetChanged is needed to
			// redraw the rows.
			if (activity.mAddressAdapter != null) {
				activity.mAddressAdapter.setDefaultAddress(bean.addressNo);
				activity.mAddressAdapter.notifyDataSetChanged();
			}
		} else {
			App.showShortToast(result.msg);
		}

	}

}
