/*
 * Fills CreateOrderActivity's delivery address from an address-list reply, but only when no
 * address has been chosen yet.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.AddressBean;
import com.elnofen.hai360.bean.AddressResultBean;
import com.elnofen.hai360.bean.BaseResultBean;

class OrderAddressCallback implements RequestSender.Callback {
	final CreateOrderActivity activity;

	OrderAddressCallback(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		if (result.isSucceed()) {
			AddressResultBean resultBean = (AddressResultBean) result;

			// An address already set, for example one the user picked, is never overwritten. With
			// no address set, the first entry of a non-empty list is used, and an empty list
			// leaves the address null.
			if (activity.mAddressBean == null) {
				if (!resultBean.getAddresses().isEmpty()) {
					activity.mAddressBean = (AddressBean) resultBean.getAddresses().get(0);
					activity.setAddressValues(activity.mAddressBean);
				}
			}
		}
	}
}
