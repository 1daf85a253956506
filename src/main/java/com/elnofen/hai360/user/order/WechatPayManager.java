package com.elnofen.hai360.user.order;

import android.widget.Toast;

import com.elnofen.hai360.base.BaseActivity;
import com.elnofen.hai360.base.RequestSender;
import com.elnofen.hai360.bean.BaseResultBean;
import com.elnofen.hai360.bean.WechatPayBean;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * WeChat pay for one pay order: turns the shop server's WeChat parameters into a PayReq and hands it
 * to the screen's WeChat API on the UI thread. The order list and detail sign it with their own key
 * (genAppSign); the create-order screen sends the server's sign.
 */
class WechatPayManager<A extends BaseActivity> implements RequestSender.Callback {
	final A activity;

	WechatPayManager(A activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(BaseResultBean resultBean) {
		activity.dismissProgress();
		// On failure the server's message is shown and no pay request is made.
		if (!resultBean.isSucceed()) {
			Toast.makeText(activity, resultBean.msg, Toast.LENGTH_SHORT).show();
			return;
		}
		// A successful result is taken to be a WechatPayBean.
		WechatPayBean payBean = (WechatPayBean) resultBean;
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.prepayId = payBean.prepayId;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = payBean.nonceStr;
		req.timeStamp = payBean.timestamp;

		// The keys are listed in alphabetical order: appid, noncestr, package, prepayid,
		// timestamp.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		Runnable payTask;
		// Only OrderDetailActivity and OrderListActivity sign on the device. Any other screen is
		// cast to CreateOrderActivity and uses the server's sign.
		if (activity instanceof OrderDetailActivity) {
			req.sign = ((OrderDetailActivity) activity).genAppSign(signParams);
			payTask = new PayRequestRunnable((WechatPayManager<OrderDetailActivity>) this, req);
		} else if (activity instanceof OrderListActivity) {
			req.sign = ((OrderListActivity) activity).genAppSign(signParams);
			payTask = new WechatPayRunnable((WechatPayManager<OrderListActivity>) this, req);
		} else {
			req.sign = payBean.sign;
			payTask = new WechatPayRequestTask((WechatPayManager<CreateOrderActivity>) this, req);
		}
		// The request is handed to the WeChat API from the UI thread.
		activity.runOnUiThread(payTask);
	}
}
