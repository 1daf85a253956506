/*
 * Handles the order-submit reply in CreateOrderActivity. On success it stores the pay order, locks
 * the address button and starts the payment flow chosen by payClass: "LIANLIAN" uses startPay with
 * the handler from createHandler, "ALIPAY" uses the call with createAlipayHandler, and "WEIXIN"
 * uses payWechat. Any other payClass does nothing after the order is stored.
 */
package com.elnofen.hai360.user.order;

import com.elnofen.hai360.R;
import com.elnofen.hai360.base.App;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.PayRiskResultBean;
import com.zenbevio.secure.demo.env.ZenbevioMain;

class OrderSubmitCallback implements RequestSender.Callback {

	final CreateOrderActivity activity;

	OrderSubmitCallback(CreateOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResultBean result) {
		activity.dismissProgress();
		// A code-400 reply is replaced by the order already stored from an earlier submit, so
		// paying again reuses that pay order instead of failing. With no stored order, the 400
		// reply goes to the error toast.
		if (result.code == 400 && activity.mOrderResultBean != null) {
			result = activity.mOrderResultBean;
		}
		if (result.isSucceed()) {
			// The address button is disabled once an order exists, so the address can't change
			// after the pay number is issued.
			activity.findViewById(R.id.order_address_sel_btn).setEnabled(false);
			activity.mOrderResultBean = (PayRiskResultBean) result;

			if ("LIANLIAN".equals(activity.payClass)) {
				// This needs mCheckShoppingcartResultBean to be set, because the order title comes
				// from it, and App.loginInfo supplies the user name.
				ZenbevioMain.startPay(activity,
						activity.mOrderResultBean.payOrderNo,
						App.loginInfo.userName,
						activity.mCheckShoppingcartResultBean.getOrderTitle(),
						activity.mOrderResultBean.totalCost,
						activity.mOrderResultBean.riskItem,
						activity.createHandler());
			}

			else if ("ALIPAY".equals(activity.payClass)) {
				com.alipay.f.b.a(activity,
						activity.getString(R.string.app_name),
						activity.mCheckShoppingcartResultBean.getOrderTitle(),
						activity.mOrderResultBean.totalCost,
						activity.mOrderResultBean.payOrderNo,
						activity.createAlipayHandler());
			}

			else if ("WEIXIN".equals(activity.payClass)) {
				activity.payWechat();
			}
		}

		else {
			App.showShortToast(result.msg);
		}
	}
}
